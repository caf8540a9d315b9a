// Stand-in for the framework SDK's process node type.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessNodeTypeEnum {

    INITIATOR,
    APPROVAL,
    CARBON_COPY,
    BRANCH,
    CONDITION
}
