/*
 * Maps one row of the approve_process_executor table through MyBatis-Plus, tying an executor, with
 * its type and category, to a node of a process under a form, and holds an integer sort order.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("approve_process_executor")
public class ApproveProcessExecutorDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = -1444360568681845260L;

    @TableField("form_id")
    private String formId;

    @TableField("process_id")
    private String processId;

    @TableField("node_id")
    private String nodeId;

    @TableField("executor_id")
    private String executorId;

    @TableField("executor_type")
    private String executorType;

    @TableField("executor_category")
    private String executorCategory;

    @TableField("sort_order")
    private Integer sortOrder;
}
