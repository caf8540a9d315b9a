// Stand-in for the framework SDK's process instance user status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessInstanceUserStatusEnum {

    WAITING,
    RUNNING,
    END
}
