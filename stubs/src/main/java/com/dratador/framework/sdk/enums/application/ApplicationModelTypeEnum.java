// Stand-in for the framework SDK's application model type.
package com.dratador.framework.sdk.enums.application;

public enum ApplicationModelTypeEnum {

    MASTER("主模型");

    public final String description;

    ApplicationModelTypeEnum(String description) {
        this.description = description;
    }
}
