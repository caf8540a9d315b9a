// Stand-in for the framework SDK's applicable scope of an approval condition.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveConditionApplicableTypeEnum {

    NODE("节点条件"),
    PROCESS("流程触发条件");

    public final String description;

    ApproveConditionApplicableTypeEnum(String description) {
        this.description = description;
    }
}
