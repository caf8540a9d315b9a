// Stand-in for the framework SDK's application model status.
package com.dratador.framework.sdk.enums.application;

public enum ApplicationModelStatusEnum {

    ENABLE("启用"),
    DISABLE("停用");

    public final String description;

    ApplicationModelStatusEnum(String description) {
        this.description = description;
    }
}
