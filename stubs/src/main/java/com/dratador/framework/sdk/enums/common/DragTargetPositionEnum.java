// Stand-in for the framework SDK's drop position of a drag.
package com.dratador.framework.sdk.enums.common;

public enum DragTargetPositionEnum {

    BEFORE("之前"),
    AFTER("之后"),
    INNER("内部"),
    NONE("不移动");

    public final String description;

    DragTargetPositionEnum(String description) {
        this.description = description;
    }
}
