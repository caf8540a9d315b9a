// Stand-in for the framework SDK's default approval form groups.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveDefaultFormGroupEnum {

    OTHER("其他"),
    DISABLED("已停用");

    public final String description;

    ApproveDefaultFormGroupEnum(String description) {
        this.description = description;
    }
}
