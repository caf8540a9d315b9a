// Stand-in for the framework SDK's comparator of an approval condition.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveConditionComparatorEnum {

    EQUAL("等于"),
    LESS("小于"),
    LESS_EQUAL("小于等于"),
    GREATER("大于"),
    GREATER_EQUAL("大于等于"),
    BETWEEN("介于"),
    IN("属于"),
    ALL("完全匹配"),
    ANY("任一匹配");

    public final String description;

    ApproveConditionComparatorEnum(String description) {
        this.description = description;
    }
}
