/*
 * Lists the error cases of the approve module. Each constant carries a short camelCase message
 * string returned by message(), and every constant reports the same module name.
 */
package com.dratador.platform.business.approve.exception;

import com.dratador.framework.sdk.context.exception.FrameworkExceptionInfo;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum ApproveExceptionInfo implements FrameworkExceptionInfo {
    FORM_NOT_FOUND("formNotFound"),
    FORM_INSTANCE_NOT_FOUND("formInstanceNotFound"),
    FORM_GROUP_NOT_FOUND("formGroupNotFound"),
    FORM_GROUP_NOT_DELETABLE("formGroupNotDeletable"),
    DUPLICATE_FORM_GROUP_NAME("duplicateFormGroupName"),
    DUPLICATE_FORM_NAME("duplicateFormName"),
    FORM_ADVANCE_CONFIG_NOT_FOUND("formAdvanceConfigNotFound");

    private final String message;

    @Override
    public String message() {
        return this.message;
    }

    @Override
    public String moduleName() {
        // This value is fixed and shared by all constants.
        return "iking-platform-business-approve";
    }
}
