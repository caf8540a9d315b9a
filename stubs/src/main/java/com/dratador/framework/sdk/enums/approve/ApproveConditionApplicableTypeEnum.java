// Stand-in for the framework SDK's applicable scope of an approval condition.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveConditionApplicableTypeEnum {

    NODE,
    PROCESS
}
