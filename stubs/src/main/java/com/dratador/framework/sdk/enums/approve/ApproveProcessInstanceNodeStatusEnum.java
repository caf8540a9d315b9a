// Stand-in for the framework SDK's process instance node status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessInstanceNodeStatusEnum {

    WAITING,
    RUNNING,
    END
}
