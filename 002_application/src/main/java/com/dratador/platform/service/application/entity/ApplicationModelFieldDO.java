/*
 * Maps a row of the application_model_field table through MyBatis-Plus, describing one field of
 * the data model named by modelId within a tenant. Besides name, type and generic type, it carries
 * database storage settings: whether the field is stored as a table column, and that column's
 * type, length and nullability. It also carries query settings: whether the field is queried and
 * with which comparison type. The Boolean flags are wrapper types, so each may be null as well as
 * true or false. Lombok's equals and hashCode include the fields inherited from SortEntity.
 */
package com.dratador.platform.service.application.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 数据模型字段数据对象
 *
 */
@TableName("application_model_field")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationModelFieldDO extends SortEntity implements Serializable {

    /**
     * Fixed serialization version; altering it breaks deserialization of previously serialized
     * instances.
     */
    @Serial
    private static final long serialVersionUID = -5254517300053465401L;

    /**
     * 租户编码
     */
    @TableField("tenant_code")
    private String tenantCode;

    /**
     * 所属模型编号
     */
    @TableField("model_id")
    private String modelId;

    /**
     * 字段名称
     */
    @TableField("name")
    private String name;

    /**
     * 字段类型
     */
    @TableField("type")
    private String type;

    /**
     * 字段泛型类型
     */
    @TableField("generic_type")
    private String genericType;

    /**
     * 字段备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 字段是否在数据库存储时以表字段存储
     */
    @TableField("db_table_field")
    private Boolean dbTableField;

    /**
     * 字段数据库存储长度
     */
    @TableField("length")
    private String length;

    /**
     * 字段在数据库存储时的字段类型
     */
    @TableField("db_table_field_type")
    private String dbTableFieldType;

    /**
     * 字段在数据库存储时是否可空
     */
    @TableField("nullable")
    private Boolean nullable;

    /**
     * 是否为查询字段
     */
    @TableField("query_field")
    private Boolean queryField;

    /**
     * 查询字段的比较类型
     */
    @TableField("compare_type")
    private String compareType;

    /**
     * 该字段是否与数据源同步
     */
    @TableField("sync_with_datasource")
    private Boolean syncWithDatasource;
}
