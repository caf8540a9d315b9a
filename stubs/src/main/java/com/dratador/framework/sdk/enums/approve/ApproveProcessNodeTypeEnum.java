// Stand-in for the framework SDK's process node type.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessNodeTypeEnum {

    INITIATOR("发起人"),
    APPROVAL("审批人"),
    CARBON_COPY("抄送人"),
    BRANCH("条件分支"),
    CONDITION("条件");

    public final String description;

    ApproveProcessNodeTypeEnum(String description) {
        this.description = description;
    }
}
