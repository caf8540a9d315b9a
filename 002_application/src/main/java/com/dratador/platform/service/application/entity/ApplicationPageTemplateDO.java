/*
 * Maps the application_page_template table yet declares no columns of its own, so all it carries
 * comes from BaseEntity and Lombok's equals/hashCode compares only those inherited fields.
 */
package com.dratador.platform.service.application.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 页面模板数据对象
 */
@TableName("application_page_template")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationPageTemplateDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = 8752853471871971098L;
}
