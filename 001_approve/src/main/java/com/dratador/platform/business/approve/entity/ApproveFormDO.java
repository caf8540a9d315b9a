/*
 * Entity for one approve_form row: a form's group, name, type, business type, status and flags,
 * with version data and a sort order from SortEntity. Preview looks up a form by business type
 * with configured and latest version both true, so those two flags together pick the form a
 * business type currently uses. Only its id, name, business type and visible flag are copied into
 * a preview.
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
 * 审批表单数据对象
 */
@TableName("approve_form")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveFormDO extends SortEntity implements Serializable {

    /**
     * Explicit serial version: Java serialization checks it when reading, so changing it breaks
     * earlier serialized forms.
     */
    @Serial
    private static final long serialVersionUID = -2551483360144202919L;

    /**
     * 所属分组编号
     */
    @TableField("group_id")
    private String groupId;

    /**
     * 表单名称
     */
    @TableField("name")
    private String name;

    /**
     * 表单类型
     */
    @TableField("type")
    private String type;

    /**
     * 业务类型
     */
    @TableField("business_type")
    private String businessType;

    /**
     * 表单状态
     */
    @TableField("status")
    private String status;

    /**
     * 发起人是否可见
     */
    @TableField("visible")
    private Boolean visible;

    /**
     * 是否自定义发起人
     */
    @TableField("customize_initiator")
    private Boolean customizeInitiator;

    /**
     * 是否已配置
     */
    @TableField("configured")
    private Boolean configured;

    /**
     * 是否最新版本
     */
    @TableField("latest_version")
    private Boolean latestVersion;

    /**
     * 版本号
     */
    @TableField("version_no")
    private Integer versionNo;

    /**
     * 是否为上报的表单
     */
    @TableField("report")
    private Boolean report;
}
