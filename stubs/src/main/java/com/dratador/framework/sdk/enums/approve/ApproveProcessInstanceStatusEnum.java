// Stand-in for the framework SDK's process instance status.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveProcessInstanceStatusEnum {

    APPROVING("审批中"),
    PASS("已通过"),
    REJECT("已拒绝"),
    WAIT_FOR_INITIATE("待发起");

    public final String description;

    ApproveProcessInstanceStatusEnum(String description) {
        this.description = description;
    }
}
