/*
 * Maps one row of application_page: a page of an application, joined by appCode, that can hang
 * under another page through parentId; the tests use an empty parentId for a top-level page. It
 * holds display data (name, type, category, icon, link, component) and a render configuration
 * stored as a JSON string. Unlike the other entities here it extends SortEntity, and the tests
 * read a sortOrder that counts 1, 2 among sibling pages.
 */
package com.dratador.platform.service.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 应用页面数据对象
 */
@TableName("application_page")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationPageDO extends SortEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = -2363654118306075277L;

    /**
     * 所属应用编码
     */
    @TableField("app_code")
    private String appCode;

    /**
     * 上级页面编号
     */
    @TableField("parent_id")
    private String parentId;

    /**
     * 页面名称
     */
    @TableField("name")
    private String name;

    /**
     * 页面类型
     */
    @TableField("type")
    private String type;

    /**
     * 页面分类
     */
    @TableField("category")
    private String category;

    /**
     * 页面图标
     */
    @TableField("icon")
    private String icon;

    /**
     * 页面链接
     */
    @TableField("link")
    private String link;

    /**
     * 页面组件
     */
    @TableField("component")
    private String component;

    /**
     * 页面渲染配置
     */
    @TableField("render_json")
    private String renderJson;
}
