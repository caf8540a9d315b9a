/*
 * Holds one row of the approve_form_advance_config table as a MyBatis-Plus entity, with the
 * settings for one approval form identified by formId. Each field is bound to its column through
 * @TableField instead of by name conversion, so allowRevokePassedApprove reads and writes the
 * allow_revoke_pass_approve column. Renaming a field therefore leaves the column unchanged. Lombok
 * @Data generates the accessors. @EqualsAndHashCode(callSuper = true) makes equals and hashCode
 * also use BaseEntity's own equals and hashCode, so two objects with identical settings can still
 * be unequal.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

/**
 * <p>
 * 审批表单-高级配置
 * </p>
 */
@Data
@TableName("approve_form_advance_config")
@EqualsAndHashCode(callSuper = true)
public class ApproveFormAdvanceConfigDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = 7713727962884651695L;

    /**
     * 申请表单ID
     */
    @TableField("form_id")
    private String formId;

    /**
     * 自动去重
     */
    @TableField("approve_auto_distinct")
    private Boolean approveAutoDistinct;

    /**
     * 去重类型
     */
    @TableField("approve_distinct_type")
    private String approveDistinctType;

    /**
     * 允许加签
     */
    @TableField("allow_add_approve")
    private Boolean allowAddApprove;

    /**
     * 通过后允许撤销
     */
    @TableField("allow_revoke_pass_approve")
    private Boolean allowRevokePassedApprove;

    /**
     * 审核中允许撤销
     */
    @TableField("allow_revoke_approving")
    private Boolean allowRevokeApproving;

    /**
     * 允许修改已通过的审批单
     */
    @TableField("allow_modify_passed_approve")
    private Boolean allowModifyPassedApprove;

    /**
     * 审批意见必填
     */
    @TableField("approve_opinion_required")
    private Boolean approveOpinionRequired;

    /**
     * 同意时的默认意见
     */
    @TableField("approve_opinion")
    private String approveOpinion;

    /**
     * 评论对他人不可见
     */
    @TableField("approve_comment_invisible")
    private Boolean approveCommentInvisible;

    /**
     * 允许他人代提交
     */
    @TableField("allow_submit_by_other")
    private Boolean allowSubmitByOther;

    /**
     * 标题模板
     */
    @TableField("title_template")
    private String titleTemplate;

    /**
     * 摘要字段名称
     */
    @TableField("summary_field_names")
    private List<String> summaryFieldNames;

    /**
     * 通知日期
     */
    @TableField("notify_day")
    private LocalDate notifyDay;

    /**
     * 通知时间
     */
    @TableField("notify_time")
    private LocalTime notifyTime;

    /**
     * 审批表单配置不可见
     */
    @TableField("approve_form_config_invisible")
    private Boolean approveFormConfigInvisible;

    /**
     * 报表模板ID
     */
    @TableField("report_template_id")
    private String reportTemplateId;
}
