/*
 * Entity for one approve_record row: a named record tied to a form, process, form instance and
 * process instance by their ids, with its own id from BaseEntity.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 审批记录数据对象
 */
@TableName("approve_record")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveRecordDO extends BaseEntity implements Serializable {

    /**
     * Explicit serial version: Java serialization checks it when reading, so changing it breaks
     * earlier serialized records.
     */
    @Serial
    private static final long serialVersionUID = -5070352118063578652L;

    /**
     * 所属表单编号
     */
    @TableField("form_id")
    private String formId;

    /**
     * 所属流程编号
     */
    @TableField("process_id")
    private String processId;

    /**
     * 表单实例编号
     */
    @TableField("form_instance_id")
    private String formInstanceId;

    /**
     * 流程实例编号
     */
    @TableField("process_instance_id")
    private String processInstanceId;

    /**
     * 记录名称
     */
    @TableField("name")
    private String name;
}
