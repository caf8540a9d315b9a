// Stand-in for the framework SDK's multi-executor mode of a node.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveMultiExecutorTypeEnum {

    ANY("或签"),
    ALL("会签"),
    SEQUENCE("依次审批");

    public final String description;

    ApproveMultiExecutorTypeEnum(String description) {
        this.description = description;
    }
}
