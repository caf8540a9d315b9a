// Stand-in for the framework SDK's drop position of a drag.
package com.dratador.framework.sdk.enums.common;

public enum DragTargetPositionEnum {

    BEFORE,
    AFTER,
    INNER,
    NONE
}
