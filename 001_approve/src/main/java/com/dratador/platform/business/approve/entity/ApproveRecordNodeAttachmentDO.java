/*
 * Maps one row of the approve_record_node_attachment table through MyBatis-Plus, describing a file
 * attached to an approval record node. Each row repeats the whole chain of ids (form, process and
 * node definitions, their runtime instances, then the record and record node), so attachments can
 * be filtered by any of these ids directly. File details are kept as strings, including the size.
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
 * Equality and hashing cover these columns plus the fields inherited from SortEntity, so two
 * objects that differ only in inherited values are not equal.
 */
@Data
@TableName("approve_record_node_attachment")
@EqualsAndHashCode(callSuper = true)
public class ApproveRecordNodeAttachmentDO extends SortEntity implements Serializable {

    /**
     * Pins the serialization version, so copies serialized before a field change can still be read
     * back; changing this value makes those older copies unreadable.
     */
    @Serial
    private static final long serialVersionUID = -5082392146023285950L;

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
     * 流程记录id
     */
    @TableField("record_id")
    private String recordId;

    /**
     * 记录节点id
     */
    @TableField("record_node_id")
    private String recordNodeId;

    /**
     * 附件id
     */
    @TableField("attachment_id")
    private String attachmentId;

    /**
     * 附件名称
     */
    @TableField("attachment_name")
    private String attachmentName;

    /**
     * 附件大小
     */
    @TableField("attachment_size")
    private String attachmentSize;

    /**
     * 附件后缀名称
     */
    @TableField("attachment_suffix")
    private String attachmentSuffix;
}
