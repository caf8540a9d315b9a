// Stand-in for the framework SDK's entity with a sort order column.
package com.dratador.framework.sdk.data.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SortEntity extends BaseEntity {

    @TableField("sort_order")
    private Integer sortOrder;
}
