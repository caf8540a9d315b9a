// Stand-in for the framework SDK's query comparisons of generated code; expression is the
// MyBatis-Plus wrapper method that applies it.
package com.dratador.framework.sdk.enums.scffold;

public enum ScaffoldQueryCompareTypeEnum {

    EQ("等于", "eq"),
    NE("不等于", "ne"),
    LIKE("包含", "like"),
    GT("大于", "gt"),
    GE("大于等于", "ge"),
    LT("小于", "lt"),
    LE("小于等于", "le");

    public final String description;

    public final String expression;

    ScaffoldQueryCompareTypeEnum(String description, String expression) {
        this.description = description;
        this.expression = expression;
    }
}
