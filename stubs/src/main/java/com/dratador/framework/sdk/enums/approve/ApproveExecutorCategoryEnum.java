// Stand-in for the framework SDK's category of a process executor.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveExecutorCategoryEnum {

    APPROVAL,
    RESERVE_APPROVAL
}
