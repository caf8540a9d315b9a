// Stand-in for the framework SDK's how a node's approvers are chosen.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveApprovalCategoryEnum {

    SPECIFIED_EXECUTOR,
    INITIATOR_SELF,
    INITIATOR_SPECIFIED
}
