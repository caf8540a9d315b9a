/*
 * Defines scaffold error kinds with the same constants and message strings as
 * ApplicationExceptionInfo, except that APPLICATION_NOT_FOUND is absent, and reports them through
 * FrameworkExceptionInfo under its own module name.
 */
package com.dratador.platform.service.application.exception;

import com.dratador.framework.sdk.context.exception.FrameworkExceptionInfo;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum ScaffoldExceptionInfo implements FrameworkExceptionInfo {

    /**
     * 应用名称重复
     */
    PROJECT_NAME_DUPLICATE("projectNameDuplicate"),

    /**
     * 应用模块名称重复
     */
    PROJECT_MODULE_NAME_DUPLICATE("projectModuleNameDuplicate"),
    
    /**
     * 表单名称重复
     */
    DUPLICATE_FORM_NAME("duplicateFormName"),

    /**
     * 应用不存在
     */
    PROJECT_NOT_FOUND("projectNotFound"),

    /**
     * 应用代码生成失败
     */
    PROJECT_CODE_GEN_FAIL("projectCodeGenFail"),

    /**
     * 应用模块不存在
     */
    MODULE_NOT_FOUND("moduleNotFound"),

    /**
     * 页面不存在
     */
    PAGE_NOT_FOUND("pageNotFound"),

    /**
     * 模型不存在
     */
    MODEL_NOT_FOUND("modelNotFound"),

    /**
     * 未指定模型字段
     */
    MODEL_FIELD_NOT_SPECIFIED("modelFieldNotSpecified"),

    /**
     * 数据库表字段不存在
     */
    DB_TABLE_FIELD_NOT_FOUND("dbTableFieldNotFound"),

    /**
     * 模型代码生成失败
     */
    MODEL_CODE_GEN_FAIL("modelCodeGenFail"),

    /**
     * 页面模板不存在
     */
    PAGE_TEMPLATE_NOT_FOUND("pageTemplateNotFound"),

    /**
     * 页面模型不存在
     */
    PAGE_MODEL_NOT_FOUND("pageModelNotFound");

    /**
     * Filled by the Lombok all-args constructor from the string passed to each constant.
     */
    private final String message;

    public String message() {
        return message;
    }

    /**
     * Returns one fixed module name for every constant; it differs from the one
     * ApplicationExceptionInfo reports.
     */
    @Override
    public String moduleName() {
        return "iking-framework-business-scaffold";
    }
}
