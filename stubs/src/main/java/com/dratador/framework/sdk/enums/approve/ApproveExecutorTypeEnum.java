// Stand-in for the framework SDK's executor, initiator and manager types.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveExecutorTypeEnum {

    ALL,
    USER,
    DEPT,
    ROLE,
    POST
}
