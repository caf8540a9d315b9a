// Stand-in for the framework SDK's application page type.
package com.dratador.framework.sdk.enums.application;

public enum ApplicationPageTypeEnum {

    GROUP("分组"),
    NORMAL("普通页面"),
    CUSTOMIZE("自定义页面"),
    APPROVE("审批页面");

    public final String description;

    ApplicationPageTypeEnum(String description) {
        this.description = description;
    }
}
