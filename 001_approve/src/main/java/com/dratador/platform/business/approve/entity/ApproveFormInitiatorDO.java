/*
 * Maps one row of approve_form_initiator, linking an approval form (formId) to a single initiator
 * ID and its type, so a form with several initiators needs several rows. Equality also uses
 * BaseEntity's equals and hashCode.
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
 * <p>
 * 审批表单-发起人配置
 * </p>
 */
@Data
@TableName("approve_form_initiator")
@EqualsAndHashCode(callSuper = true)
public class ApproveFormInitiatorDO extends BaseEntity implements Serializable {

    /**
     * Fixed version ID: changing it breaks deserialization of instances written with the old
     * value.
     */
    @Serial
    private static final long serialVersionUID = 5730479838758799960L;

    /**
     * 审批表单ID
     */
    @TableField("form_id")
    private String formId;

    /**
     * 发起人ID
     */
    @TableField("initiator_id")
    private String initiatorId;

    /**
     * 发起人类型
     */
    @TableField("initiator_type")
    private String initiatorType;
}
