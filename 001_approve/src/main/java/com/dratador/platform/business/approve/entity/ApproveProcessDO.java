/*
 * Entity for one approve_process row: a named process of a form, with its configuration held as
 * one string column. At submit only its id column is read, found by form id, and stamped on the
 * new process instance.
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
 * 审批流程数据对象
 */
@TableName("approve_process")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveProcessDO extends BaseEntity implements Serializable {

    /**
     * Explicit serial version: Java serialization checks it when reading, so changing it breaks
     * earlier serialized processes.
     */
    @Serial
    private static final long serialVersionUID = -5463847209025465809L;

    /**
     * 所属表单编号
     */
    @TableField("form_id")
    private String formId;

    /**
     * 流程名称
     */
    @TableField("name")
    private String name;

    /**
     * 流程配置
     */
    @TableField("property")
    private String property;
}
