/*
 * Maps a row of the application_page_model table through MyBatis-Plus, linking a page id to a
 * model id within a tenant, so each row is one page-model association. Lombok's equals and
 * hashCode include BaseEntity's fields.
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
 * 页面模型关联数据对象
 *
 */
@TableName("application_page_model")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationPageModelDO extends BaseEntity implements Serializable {

    /**
     * Fixed serialization version; keep it unchanged so previously serialized instances stay
     * readable.
     */
    @Serial
    private static final long serialVersionUID = 4035955192918564687L;

    /**
     * 页面编号
     */
    @TableField("page_id")
    private String pageId;

    /**
     * 租户编码
     */
    @TableField("tenant_code")
    private String tenantCode;

    /**
     * 模型编号
     */
    @TableField("model_id")
    private String modelId;
}
