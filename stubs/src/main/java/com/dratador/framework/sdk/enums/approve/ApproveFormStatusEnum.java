// Stand-in for the framework SDK's approval form status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveFormStatusEnum {

    ENABLE("启用"),
    DISABLE("停用");

    public final String description;

    ApproveFormStatusEnum(String description) {
        this.description = description;
    }
}
