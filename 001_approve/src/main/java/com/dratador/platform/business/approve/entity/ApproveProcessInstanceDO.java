/*
 * Entity for one approve_process_instance row, linking a form, its process and one form instance.
 * Submit writes exactly one per submitted form instance, with status set to the APPROVING enum
 * name and a fresh UUID id.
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
 * 审批流程实例数据对象
 */
@TableName("approve_process_instance")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveProcessInstanceDO extends BaseEntity implements Serializable {

    /**
     * Explicit serial version: Java serialization checks it when reading, so changing it breaks
     * earlier serialized instances.
     */
    @Serial
    private static final long serialVersionUID = -8700805457747568810L;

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
     * 流程实例状态
     */
    @TableField("status")
    private String status;
}
