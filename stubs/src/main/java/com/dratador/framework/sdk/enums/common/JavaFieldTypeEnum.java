// Stand-in for the framework SDK's Java field types of the code generator: the declared type
// (modifier, {} is a generic argument) and the non-null check ({} is the checked expression).
package com.dratador.framework.sdk.enums.common;

public enum JavaFieldTypeEnum {

    STRING("字符串", "String", "Tools.Str.isNotBlank({})"),
    INTEGER("整数", "Integer", "null != {}"),
    LONG("长整数", "Long", "null != {}"),
    DOUBLE("小数", "Double", "null != {}"),
    BIG_DECIMAL("高精度小数", "BigDecimal", "null != {}"),
    BOOLEAN("布尔", "Boolean", "null != {}"),
    LOCAL_DATE("日期", "LocalDate", "null != {}"),
    LOCAL_DATE_TIME("日期时间", "LocalDateTime", "null != {}"),
    LIST("列表", "List<{}>", "Tools.Coll.isNotBlank({})"),
    MODEL("模型", "Object", "null != {}");

    public final String description;

    public final String modifier;

    public final String checkNull;

    JavaFieldTypeEnum(String description, String modifier, String checkNull) {
        this.description = description;
        this.modifier = modifier;
        this.checkNull = checkNull;
    }
}
