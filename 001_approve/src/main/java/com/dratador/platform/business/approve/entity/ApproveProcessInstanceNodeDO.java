/*
 * Maps one row of the approve_process_instance_node table through MyBatis-Plus, linking a node of
 * a process and form to a specific form instance and process instance. Besides these identifiers
 * it holds the node's name, type, approval settings, executor-empty strategy, auto-execute
 * comment, status and form data, as strings or Boolean flags.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("approve_process_instance_node")
public class ApproveProcessInstanceNodeDO extends SortEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = 7990039793927381166L;

    @TableField("form_id")
    private String formId;

    @TableField("node_form_id")
    private String nodeFormId;

    @TableField("process_id")
    private String processId;

    @TableField("node_id")
    private String nodeId;

    @TableField("form_instance_id")
    private String formInstanceId;

    @TableField("process_instance_id")
    private String processInstanceId;

    @TableField("name")
    private String name;

    @TableField("type")
    private String type;

    @TableField("approve_type")
    private String approveType;

    @TableField("approval_category")
    private String approvalCategory;

    /**
     * These flags use the Boolean wrapper, so each can be null as well as true or false.
     */
    @TableField("single_approval")
    private Boolean singleApproval;

    @TableField("multi_executor_type")
    private String multiExecutorType;

    @TableField("re_submit_to_back")
    private Boolean reSubmitToBack;

    @TableField("back_to_initiator")
    private Boolean backToInitiator;

    @TableField("executor_empty_strategy")
    private String executorEmptyStrategy;

    @TableField("auto_execute_comment")
    private String autoExecuteComment;

    @TableField("status")
    private String status;

    /**
     * Held as one plain string column, with no type mapping of its contents.
     */
    @TableField("form_data")
    private String formData;
}
