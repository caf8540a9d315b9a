// Stand-in for the framework SDK's approval record node user status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveRecordNodeUserStatusEnum {

    RUNNING("进行中"),
    END("已结束");

    public final String description;

    ApproveRecordNodeUserStatusEnum(String description) {
        this.description = description;
    }
}
