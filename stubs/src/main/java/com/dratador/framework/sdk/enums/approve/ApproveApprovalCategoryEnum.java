// Stand-in for the framework SDK's how a node's approvers are chosen.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveApprovalCategoryEnum {

    SPECIFIED_EXECUTOR("指定成员"),
    INITIATOR_SELF("发起人自己"),
    INITIATOR_SPECIFIED("发起人自选");

    public final String description;

    ApproveApprovalCategoryEnum(String description) {
        this.description = description;
    }
}
