// Stand-in for the framework SDK's strategy for a node without executors.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveExecutorEmptyStrategyEnum {

    AUTO_PASS("自动通过"),
    TO_MANAGER("转交审批管理员");

    public final String description;

    ApproveExecutorEmptyStrategyEnum(String description) {
        this.description = description;
    }
}
