// Stand-in for the framework SDK's approval handle type.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveHandleTypeEnum {

    SUBMIT,
    PASS
}
