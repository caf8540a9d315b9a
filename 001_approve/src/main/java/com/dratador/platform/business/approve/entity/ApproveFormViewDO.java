/*
 * Maps a row of approve_form_view through MyBatis-Plus, keyed by a form id and a process node id,
 * and holds a property string plus the submit and refuse label texts; the common columns come from
 * BaseEntity.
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
@TableName("approve_form_view")
public class ApproveFormViewDO extends BaseEntity implements Serializable {

    @Serial
    private static final long serialVersionUID = -8177909312164089070L;

    @TableField("form_id")
    private String formId;

    @TableField("process_node_id")
    private String processNodeId;

    /**
     * Kept as a raw string, which this class does not parse.
     */
    @TableField("property")
    private String property;

    @TableField("submit_label")
    private String submitLabel;

    @TableField("refuse_label")
    private String refuseLabel;
}
