// Stand-in for the framework SDK's process instance status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessInstanceStatusEnum {

    APPROVING,
    PASS,
    REJECT,
    WAIT_FOR_INITIATE
}
