// Stand-in for the framework SDK's category of a process executor.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveExecutorCategoryEnum {

    APPROVAL("审批人"),
    RESERVE_APPROVAL("备用审批人");

    public final String description;

    ApproveExecutorCategoryEnum(String description) {
        this.description = description;
    }
}
