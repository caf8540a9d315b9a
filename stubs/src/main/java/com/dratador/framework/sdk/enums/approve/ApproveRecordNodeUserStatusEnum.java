// Stand-in for the framework SDK's approval record node user status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveRecordNodeUserStatusEnum {

    RUNNING,
    END
}
