/*
 * Maps one row of the approve_record_node_user table, which links a user to a record node. Each
 * row also keeps the form, process and node ids and their instance ids, so rows can be filtered by
 * any of them without joins.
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
 * Because callSuper is true, equals and hashCode also compare the fields inherited from
 * SortEntity.
 */
@Data
@TableName("approve_record_node_user")
@EqualsAndHashCode(callSuper = true)
public class ApproveRecordNodeUserDO extends SortEntity implements Serializable {
    @Serial
    private static final long serialVersionUID = -5082392146023285950L;

    @TableField("form_id")
    private String formId;

    @TableField("process_id")
    private String processId;

    @TableField("node_id")
    private String nodeId;

    @TableField("form_instance_id")
    private String formInstanceId;

    @TableField("process_instance_id")
    private String processInstanceId;

    @TableField("process_instance_node_id")
    private String processInstanceNodeId;
    @TableField("record_id")
    private String recordId;

    @TableField("record_node_id")
    private String recordNodeId;

    @TableField("user_id")
    private String userId;

    @TableField("status")
    private String status;

    /**
     * This is a Boolean wrapper, so it can hold null when the column is empty, which is distinct
     * from false.
     */
    @TableField("append_user")
    private Boolean appendUser;
}
