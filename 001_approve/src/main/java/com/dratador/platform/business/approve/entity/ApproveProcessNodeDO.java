/*
 * Maps one row of the approve_process_node table to a MyBatis-Plus entity, with the shared columns
 * inherited from BaseEntity. Lombok generates the accessors and toString, and equals/hashCode
 * include the BaseEntity fields. Each node refers to a form through formId and nodeFormId, to a
 * process through processId, and to another node through parentId. The other columns hold per-node
 * settings: where approvers come from (organization, department or user widget names), single or
 * multi-person approval, the strategy when no executor is found, behavior after rejection,
 * automatic comment, carbon copy, and condition order. Boolean and Integer fields are wrapper
 * types, so they read as null when a column is null.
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
 * 审批流程节点(ApproveProcessNodeDO)实体类
 */
@TableName(value = "approve_process_node")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveProcessNodeDO extends BaseEntity implements Serializable {

    /**
     * The fixed serialVersionUID keeps Java-serialized instances readable across compatible edits
     * to this class. Changing the value makes older serialized forms fail to deserialize with
     * InvalidClassException.
     */
    @Serial
    private static final long serialVersionUID = -8430112862894548276L;

    /**
     * 表单id
     */
    @TableField(value = "form_id")
    private String formId;

    /**
     * 节点在表单中的id
     */
    @TableField(value = "node_form_id")
    private String nodeFormId;
    /**
     * 流程id
     */
    @TableField(value = "process_id")
    private String processId;

    /**
     * 父节点id
     */
    @TableField(value = "parent_id")
    private String parentId;

    /**
     * 名称
     */
    @TableField(value = "name")
    private String name;

    /**
     * 节点类型
     */
    @TableField(value = "type")
    private String type;

    /**
     * 审批类型
     */
    @TableField(value = "approve_type")
    private String approveType;

    /**
     * 审批人类型
     */
    @TableField(value = "approval_category")
    private String approvalCategory;

    /**
     * 审批人组织控件
     */
    @TableField(value = "organization_widget_name")
    private String organizationWidgetName;

    /**
     * 审批人部门控件
     */
    @TableField(value = "dept_widget_name")
    private String deptWidgetName;

    /**
     * 审批人用户控件
     */
    @TableField(value = "user_widget_name")
    private String userWidgetName;

    /**
     * 发起人指定人员范围类型
     */
    @TableField(value = "initiator_specified_scope_type")
    private String initiatorSpecifiedScopeType;

    /**
     * 是否单人审批
     */
    @TableField(value = "single_approval")
    private Boolean singleApproval;

    /**
     * 当审批节点人员为空时处理策略
     */
    @TableField(value = "executor_empty_strategy")
    private String executorEmptyStrategy;

    /**
     * 多人审批类型
     */
    @TableField(value = "multi_executor_type")
    private String multiExecutorType;

    /**
     * 驳回后重新提交时是否回到驳回节点
     */
    @TableField(value = "re_submit_to_back")
    private Boolean reSubmitToBack;

    /**
     * 是否回到发起人处
     */
    @TableField(value = "back_to_initiator")
    private Boolean backToInitiator;

    /**
     * 自动处理意见
     */
    @TableField(value = "auto_execute_comment")
    private String autoExecuteComment;

    /**
     * 是否允许发起人自选抄送人
     */
    @TableField(value = "initiator_specify_carbon_copy")
    private Boolean initiatorSpecifyCarbonCopy;

    /**
     * 条件顺序
     */
    @TableField(value = "condition_order")
    private Integer conditionOrder;
}
