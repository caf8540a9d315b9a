/*
 * Maps one row of the approve_form_instance table through MyBatis-Plus: each field binds to the
 * column named in its @TableField annotation, and the common columns come from BaseEntity.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Lombok generates the accessors. Because equals and hashCode also compare the fields inherited
 * from BaseEntity, two instances with equal own fields but different base fields are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("approve_form_instance")
public class ApproveFormInstanceDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = -1501003481523033341L;

    @TableField("serial_no")
    private String serialNo;

    @TableField("form_id")
    private String formId;

    @TableField("form_visible")
    private Boolean formVisible;

    @TableField("business_type")
    private String businessType;

    @TableField("business_data_id")
    private String businessDataId;

    @TableField("form_name")
    private String formName;

    @TableField("form_type")
    private String formType;

    @TableField("title")
    private String title;

    @TableField("initiator_id")
    private String initiatorId;

    /**
     * Held as a LocalDateTime, which carries no time zone or offset.
     */
    @TableField("initiator_time")
    private LocalDateTime initiatorTime;

    /**
     * The form data and its summary are kept as plain strings, and this class does not parse
     * either one.
     */
    @TableField("form_data")
    private String formData;

    @TableField("form_data_summary")
    private String formDataSummary;

    @TableField("process_status")
    private String processStatus;

    @TableField("visible")
    private Boolean visible;

    @TableField("draft")
    private Boolean draft;
}
