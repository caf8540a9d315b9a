/*
 * Maps a row of the application_model_relation table through MyBatis-Plus, recording a one-to-many
 * link within a tenant. In that link, masterModelId is the master model and modelId is the model
 * that owns the relation, joined through the field referenced by foreignKeyFieldId. Lombok's
 * equals and hashCode include BaseEntity's fields.
 */
package com.dratador.platform.service.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 数据模型关系数据对象
 *
 */
@TableName("application_model_relation")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationModelRelationDO extends BaseEntity implements Serializable {

    /**
     * Fixed serialization version; changing it breaks deserialization of earlier serialized
     * instances.
     */
    @Serial
    private static final long serialVersionUID = -6357529658494950313L;

    /**
     * 租户编码
     */
    @TableField("tenant_code")
    private String tenantCode;

    /**
     * 关系所属模型
     */
    @TableField("model_id")
    private String modelId;

    /**
     * 与关系所属模型创建一对多关系的主模型
     */
    @TableField("master_model_id")
    private String masterModelId;

    /**
     * 主模型字段与当前模型字段的外键关系
     */
    @TableField("foreign_key_field_id")
    private String foreignKeyFieldId;
}
