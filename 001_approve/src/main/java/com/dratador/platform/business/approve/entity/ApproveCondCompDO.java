/*
 * Maps one row of the approve_cond_comp table, adding to BaseEntity a form, process, node and
 * group id, a widget name and description, a comparator, compare-to values stored as one string, a
 * date pattern and an applicable type.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("approve_cond_comp")
public class ApproveCondCompDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = 8600113460491716297L;

    @TableField("form_id")
    private String formId;

    @TableField("process_id")
    private String processId;

    @TableField("node_id")
    private String nodeId;

    @TableField("group_id")
    private String groupId;

    @TableField("widget_name")
    private String widgetName;

    @TableField("widget_description")
    private String widgetDescription;

    @TableField("comparator")
    private String comparator;

    @TableField("compare_to_values")
    private String compareToValues;

    @TableField("date_pattern")
    private String datePattern;

    @TableField("applicable_type")
    private String applicableType;
}
