/*
 * Maps a row of approve_form_manager through MyBatis-Plus, linking a form id to a manager id with
 * a manager type and a sort order; the common columns come from BaseEntity.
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
@TableName("approve_form_manager")
public class ApproveFormManagerDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = 5730479838758799960L;

    @TableField("form_id")
    private String formId;

    @TableField("manager_id")
    private String managerId;

    @TableField("manager_type")
    private String managerType;

    /**
     * This is an Integer wrapper, so a row with no sort order reads as null rather than zero.
     */
    @TableField("sort_order")
    private Integer sortOrder;
}
