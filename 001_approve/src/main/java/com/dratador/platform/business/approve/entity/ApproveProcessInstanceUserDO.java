/*
 * Entity for one approve_process_instance_user row: one user on one instance node, with every
 * parent id from form down to instance node, plus a status and a sort order from SortEntity.
 * Submit fills all parent ids from the node entity. Users start END on the initiator node and
 * WAITING elsewhere, and the filler numbers them from 1 within a node.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 审批流程实例用户数据对象
 */
@TableName("approve_process_instance_user")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveProcessInstanceUserDO extends SortEntity implements Serializable {

    /**
     * Explicit serial version: Java serialization checks it when reading, so changing it breaks
     * earlier serialized rows.
     */
    @Serial
    private static final long serialVersionUID = 370205572130975143L;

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
     * 流程实例节点编号
     */
    @TableField("process_instance_node_id")
    private String processInstanceNodeId;

    /**
     * 用户编号
     */
    @TableField("user_id")
    private String userId;

    /**
     * 状态
     */
    @TableField("status")
    private String status;
}
