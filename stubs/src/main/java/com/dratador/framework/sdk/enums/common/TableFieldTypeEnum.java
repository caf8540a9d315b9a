// Stand-in for the framework SDK's database column types: the Java type a column maps to, the
// database types it stands for and its column definition.
package com.dratador.framework.sdk.enums.common;

import com.dratador.framework.sdk.utils.Tools;

import java.util.Arrays;
import java.util.List;

public enum TableFieldTypeEnum {

    VARCHAR("字符串", JavaFieldTypeEnum.STRING, true, "varchar"),
    CHAR("定长字符串", JavaFieldTypeEnum.STRING, true, "char"),
    TEXT("长文本", JavaFieldTypeEnum.STRING, false, "text", "tinytext", "mediumtext", "longtext", "json"),
    INT("整数", JavaFieldTypeEnum.INTEGER, false, "int", "integer", "smallint", "mediumint"),
    BIGINT("长整数", JavaFieldTypeEnum.LONG, false, "bigint"),
    DOUBLE("小数", JavaFieldTypeEnum.DOUBLE, false, "double", "float"),
    DECIMAL("高精度小数", JavaFieldTypeEnum.BIG_DECIMAL, true, "decimal"),
    TINYINT("布尔", JavaFieldTypeEnum.BOOLEAN, false, "tinyint", "bit"),
    DATE("日期", JavaFieldTypeEnum.LOCAL_DATE, false, "date"),
    DATETIME("日期时间", JavaFieldTypeEnum.LOCAL_DATE_TIME, false, "datetime", "timestamp");

    public final String description;

    public final JavaFieldTypeEnum javaType;

    private final boolean sized;

    private final List<String> dbTypes;

    TableFieldTypeEnum(String description, JavaFieldTypeEnum javaType, boolean sized, String... dbTypes) {
        this.description = description;
        this.javaType = javaType;
        this.sized = sized;
        this.dbTypes = Arrays.asList(dbTypes);
    }

    /**
     * The column type for a database type name (lower case); a name not listed is stored as VARCHAR.
     */
    public static TableFieldTypeEnum valueOfDbType(String dbType) {
        return Arrays.stream(values()).filter(type -> type.dbTypes.contains(dbType)).findFirst().orElse(VARCHAR);
    }

    /**
     * One column line of a CREATE TABLE statement, e.g. "  user_name varchar(64) DEFAULT NULL COMMENT '用户名',\n".
     */
    public String sqlFormat(String name, String length, String remark) {
        String type = this.dbTypes.get(0) + (this.sized && Tools.Str.isNotBlank(length) ? "(" + length + ")" : "");
        return Tools.Str.format("  {} {} DEFAULT NULL COMMENT '{}',\n", name, type, null == remark ? "" : remark);
    }
}
