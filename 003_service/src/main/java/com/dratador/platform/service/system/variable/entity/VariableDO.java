/*
 * Maps one row of system_variable: a setting of one tenant, picked by tenantCode, with a display
 * name, a key, a value and a type, all held as strings. BaseEntity supplies the rest, Lombok adds
 * accessors and equality including the superclass fields, and VariableMapper gives it MyBatis-Plus
 * CRUD.
 */
package com.dratador.platform.service.system.variable.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统变量数据对象
 */
@TableName("system_variable")
@Data
@EqualsAndHashCode(callSuper = true)
public class VariableDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * 租户编码
     */
    @TableField("tenant_code")
    private String tenantCode;

    /**
     * 变量名称
     */
    @TableField("name")
    private String name;

    /**
     * 变量键
     */
    @TableField("variable_key")
    private String variableKey;

    /**
     * 变量值
     */
    @TableField("variable_value")
    private String variableValue;

    /**
     * 变量类型
     */
    @TableField("type")
    private String type;
}
