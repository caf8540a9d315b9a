/*
 * Maps one row of application_model, a business model owned by an application through appCode,
 * with its name, code, type, status and remark kept as plain strings. Lombok adds accessors and an
 * equals/hashCode that includes BaseEntity's fields. In the tests appCode is filled from the
 * caller's app code, not from the request body.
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
 * 业务模型数据对象
 */
@TableName("application_model")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationModelDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = 4691583255596120885L;

    /**
     * 所属应用编码
     */
    @TableField("app_code")
    private String appCode;

    /**
     * 模型名称
     */
    @TableField("name")
    private String name;

    /**
     * 模型编码
     */
    @TableField("code")
    private String code;

    /**
     * 模型类型
     */
    @TableField("type")
    private String type;

    /**
     * 模型状态
     */
    @TableField("status")
    private String status;

    /**
     * 模型备注
     */
    @TableField("remark")
    private String remark;
}
