/*
 * Entity mapped to approve_form_instance_share. It declares no columns of its own, so every column
 * it maps comes from BaseEntity.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 审批表单实例分享数据对象
 */
@TableName("approve_form_instance_share")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveFormInstanceShareDO extends BaseEntity implements Serializable {

    /**
     * Explicit serial version, checked by Java serialization on read.
     */
    @Serial
    private static final long serialVersionUID = 7005885322423660282L;
}
