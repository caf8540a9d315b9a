/*
 * Maps one row of the approve_record_node table through MyBatis-Plus: a single node of an approval
 * record as it ran. It holds the same id chain as the attachment rows, from definitions through
 * instances to the record, plus the node's name and type. Two kinds of columns sit side by side.
 * The first is a snapshot of how the node was configured: approval mode and category, single
 * approval, multiple-executor type, resubmit-to-back, back-to-initiator and the empty-executor
 * strategy. The second is what happened: status, an appended executor, the node rejected or sent
 * back to, the comment and images.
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
 * The flag columns use Boolean rather than boolean, so a null column reads back as null rather
 * than false, and callers must handle that case. Equality includes the inherited SortEntity
 * fields.
 */
@Data
@TableName("approve_record_node")
@EqualsAndHashCode(callSuper = true)
public class ApproveRecordNodeDO extends SortEntity implements Serializable {

    /**
     * Fixes the serialization version. Serialized copies stay readable across field changes only
     * while this value stays the same.
     */
    @Serial
    private static final long serialVersionUID = -5082392146023285950L;

    /**
     * 流程记录id
     */
    @TableField("record_id")
    private String recordId;
    /**
     * 表单id
     */
    @TableField("form_id")
    private String formId;

    /**
     * 流程id
     */
    @TableField("process_id")
    private String processId;

    /**
     * 节点id
     */
    @TableField("node_id")
    private String nodeId;

    /**
     * 表单实例id
     */
    @TableField("form_instance_id")
    private String formInstanceId;

    /**
     * 流程实例id
     */
    @TableField("process_instance_id")
    private String processInstanceId;

    /**
     * 流程实例节点id
     */
    @TableField("process_instance_node_id")
    private String processInstanceNodeId;

    /**
     * 节点名称
     */
    @TableField("name")
    private String name;

    /**
     * 节点类型
     */
    @TableField("type")
    private String type;

    /**
     * 审批方式
     */
    @TableField("approve_type")
    private String approveType;

    /**
     * 审批类型
     */
    @TableField("approval_category")
    private String approvalCategory;

    /**
     * 是否单次审批
     */
    @TableField("single_approval")
    private Boolean singleApproval;

    /**
     * 多执行人类型
     */
    @TableField("multi_executor_type")
    private String multiExecutorType;

    /**
     * 是否重新提交到回退节点
     */
    @TableField("re_submit_to_back")
    private Boolean reSubmitToBack;

    /**
     * 是否退回发起人
     */
    @TableField("back_to_initiator")
    private Boolean backToInitiator;

    /**
     * 执行人为空策略
     */
    @TableField("executor_empty_strategy")
    private String executorEmptyStrategy;

    /**
     * 状态
     */
    @TableField("status")
    private String status;

    /**
     * 加签执行人
     */
    @TableField("append_executor_user_id")
    private String appendExecutorUserId;

    /**
     * 驳回或回退到的节点id
     */
    @TableField("back_to_record_node_id")
    private String backToRecordNodeId;

    /**
     * 驳回或回退到的节点名称
     */
    @TableField("back_to_record_node_name")
    private String backToRecordNodeName;

    /**
     * 审批意见
     */
    @TableField("approve_comment")
    private String approveComment;

    /**
     * 图片
     */
    @TableField("images")
    private String images;
}
