/*
 * Entity mapped to application_assign. It declares no columns of its own, so every column it maps
 * comes from BaseEntity.
 */
package com.dratador.platform.service.application.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 应用分配数据对象
 */
@TableName("application_assign")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationAssignDO extends BaseEntity implements Serializable {

    /**
     * Explicit serial version, checked by Java serialization on read.
     */
    @Serial
    private static final long serialVersionUID = -1328499593354381781L;
}
