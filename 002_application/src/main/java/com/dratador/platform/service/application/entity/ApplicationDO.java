/*
 * Maps one row of the application table with MyBatis-Plus: the application's code and the path of
 * its index page, next to whatever BaseEntity holds. Lombok adds accessors and an equals/hashCode
 * that includes the superclass fields.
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
 * 应用数据对象
 */
@TableName("application")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = -8749849322982605286L;

    /**
     * 应用编码
     */
    @TableField("code")
    private String code;

    /**
     * 应用首页路径
     */
    @TableField("index_path")
    private String indexPath;
}
