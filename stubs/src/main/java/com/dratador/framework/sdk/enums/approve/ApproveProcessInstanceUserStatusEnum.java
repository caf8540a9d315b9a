// Stand-in for the framework SDK's process instance user status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessInstanceUserStatusEnum {

    WAITING("等待中"),
    RUNNING("进行中"),
    END("已结束");

    public final String description;

    ApproveProcessInstanceUserStatusEnum(String description) {
        this.description = description;
    }
}
