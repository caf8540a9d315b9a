/*
 * Maps a row of approve_form_widget through MyBatis-Plus, describing one widget of a form at a
 * given process node by its name, label and type and by its required and remain flags; the common
 * columns come from BaseEntity.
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
@TableName("approve_form_widget")
public class ApproveFormWidgetDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = -1147763517680464985L;

    @TableField("form_id")
    private String formId;

    @TableField("process_node_id")
    private String processNodeId;

    @TableField("widget_name")
    private String widgetName;

    @TableField("widget_label")
    private String widgetLabel;

    @TableField("widget_type")
    private String widgetType;

    /**
     * Boolean wrappers, so required and remain can each be null as well as true or false, and
     * callers must handle the null case.
     */
    @TableField("required")
    private Boolean required;

    @TableField("remain")
    private Boolean remain;
}
