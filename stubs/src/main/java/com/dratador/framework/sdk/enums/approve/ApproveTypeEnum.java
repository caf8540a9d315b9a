// Stand-in for the framework SDK's approve type of a node.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveTypeEnum {

    MANUALLY("人工审批"),
    AUTO_PASS("自动通过"),
    AUTO_REJECT("自动拒绝");

    public final String description;

    ApproveTypeEnum(String description) {
        this.description = description;
    }
}
