/*
 * Entity for one approve_cond_group row: a condition group tied to a form, a process and a node,
 * with its id from BaseEntity. Preview keeps only groups whose applicable type equals the NODE
 * enum name and files them under their node id.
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
 * 审批条件组数据对象
 */
@TableName("approve_cond_group")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveCondGroupDO extends BaseEntity implements Serializable {

    /**
     * Explicit serial version: Java serialization checks it when reading, so changing it makes
     * earlier serialized objects of this class unreadable.
     */
    @Serial
    private static final long serialVersionUID = 9166165432503112333L;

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
     * 所属节点编号
     */
    @TableField("node_id")
    private String nodeId;

    /**
     * 适用类型
     */
    @TableField("applicable_type")
    private String applicableType;
}
