/*
 * Entity for one approve_form_group row, extending SortEntity. Besides name and remark, it holds
 * three Boolean flags stating whether the group may be sorted, deleted or renamed.
 */
package com.dratador.platform.business.approve.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serial;
import java.io.Serializable;

/**
 * 审批表单分组数据对象
 */
@TableName("approve_form_group")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveFormGroupDO extends SortEntity implements Serializable {

    /**
     * Explicit serial version: Java serialization checks it when reading, so changing it breaks
     * earlier serialized groups.
     */
    @Serial
    private static final long serialVersionUID = 7998722779259144185L;

    /**
     * 分组名称
     */
    @TableField("name")
    private String name;

    /**
     * 分组备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 是否可排序
     */
    @TableField("sortable")
    private Boolean sortable;

    /**
     * 是否可删除
     */
    @TableField("deletable")
    private Boolean deletable;

    /**
     * 是否可重命名
     */
    @TableField("renamable")
    private Boolean renamable;
}
