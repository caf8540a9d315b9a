// Stand-in for the framework SDK's approval form instance preview type.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveFormInstancePreviewTypeEnum {

    BY_FORM_CONFIG
}
