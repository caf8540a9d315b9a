// Stand-in for the framework SDK's widget type of an approval form.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveFormWidgetTypeEnum {

    INPUT("单行输入框"),
    TEXTAREA("多行输入框"),
    NUMBER("数字输入框"),
    SELECT("单选框"),
    MULTI_SELECT("多选框"),
    DATE("日期"),
    USER("成员"),
    DEPT("部门"),
    ATTACHMENT("附件");

    public final String description;

    ApproveFormWidgetTypeEnum(String description) {
        this.description = description;
    }
}
