// Stand-in for the framework SDK's approval handle type.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveHandleTypeEnum {

    SUBMIT("提交"),
    PASS("通过");

    public final String description;

    ApproveHandleTypeEnum(String description) {
        this.description = description;
    }
}
