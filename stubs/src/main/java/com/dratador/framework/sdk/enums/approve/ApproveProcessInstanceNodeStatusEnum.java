// Stand-in for the framework SDK's process instance node status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessInstanceNodeStatusEnum {

    WAITING("等待中"),
    RUNNING("进行中"),
    END("已结束");

    public final String description;

    ApproveProcessInstanceNodeStatusEnum(String description) {
        this.description = description;
    }
}
