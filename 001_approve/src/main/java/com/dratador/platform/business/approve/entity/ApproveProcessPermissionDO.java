/*
 * Maps one row of approve_process_permission to a MyBatis-Plus entity that stores a permission
 * type for one form widget, scoped to a form, process and node by their ids. Lombok's
 * equals/hashCode also cover the BaseEntity fields.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 审批表单控件权限(ApproveProcessPermissionDO)实体类
 */
@TableName(value = "approve_process_permission")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveProcessPermissionDO extends BaseEntity implements Serializable {

    /**
     * Fixed so that previously serialized instances still deserialize after compatible changes to
     * this class.
     */
    @Serial
    private static final long serialVersionUID = 2293213935876706893L;

    /**
     * 表单id
     */
    @TableField(value = "form_id")
    private String formId;

    /**
     * 流程id
     */
    @TableField(value = "process_id")
    private String processId;

    /**
     * 节点id
     */
    @TableField(value = "node_id")
    private String nodeId;

    /**
     * 控件名称
     */
    @TableField(value = "widget_name")
    private String widgetName;

    /**
     * 权限类型
     */
    @TableField(value = "permission_type")
    private String permissionType;
}
