/*
 * Maps a row of the application_general_data table through MyBatis-Plus, holding a string payload
 * in the data column together with tenant, business and page codes. Lombok generates the
 * accessors, and equals and hashCode also include the fields inherited from BaseEntity.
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
 * 通用业务数据实体对象
 *
 */
@TableName("application_general_data")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationGeneralDataDO extends BaseEntity implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    @Serial
    private static final long serialVersionUID = 1351155907714414302L;

    /**
     * 租户编码
     */
    @TableField("tenant_code")
    private String tenantCode;

    /**
     * 业务编码
     */
    @TableField("business_code")
    private String businessCode;

    /**
     * 页面编号
     */
    @TableField("page_id")
    private String pageId;

    /**
     * 数据
     */
    @TableField("data")
    private String data;
}
