// Stand-in for the framework SDK's approval form type.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveFormTypeEnum {

    PROCESS_ONLY("仅流程"),
    FORM_AND_PROCESS("表单与流程");

    public final String description;

    ApproveFormTypeEnum(String description) {
        this.description = description;
    }
}
