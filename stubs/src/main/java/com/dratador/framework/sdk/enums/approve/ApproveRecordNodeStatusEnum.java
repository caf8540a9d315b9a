// Stand-in for the framework SDK's approval record node status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveRecordNodeStatusEnum {

    INITIATE,
    PASS,
    REJECT,
    BACK,
    REVOKE,
    COMMENT,
    APPEND,
    AUTO_PASS,
    AUTO_REJECT
}
