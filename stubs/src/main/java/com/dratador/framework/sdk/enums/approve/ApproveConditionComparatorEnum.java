// Stand-in for the framework SDK's comparator of an approval condition.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveConditionComparatorEnum {

    EQUAL,
    LESS,
    LESS_EQUAL,
    GREATER,
    GREATER_EQUAL,
    BETWEEN,
    IN,
    ALL,
    ANY
}
