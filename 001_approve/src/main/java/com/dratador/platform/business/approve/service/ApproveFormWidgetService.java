/*
 * Converts widget DTOs into rows bound to a form and a process node, and lists or deletes widget
 * rows by form id. The two-argument converter passes an empty process node id; the three-argument
 * one takes the node id from the caller. Deletion works for one form or for a list of forms.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormWidgetDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormWidgetDO;
import com.dratador.platform.business.approve.mapper.ApproveFormWidgetMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveFormWidgetService extends ServiceImpl<ApproveFormWidgetMapper, ApproveFormWidgetDO> {

    public List<ApproveFormWidgetDO> entityBatchConvert(String formId, List<ApproveFormWidgetDTO> widgets) {
        return this.entityBatchConvert(formId, "", widgets);
    }

    /**
     * Each widget gets its own new UUID, which replaces any id copied from the DTO, plus the
     * shared form and node ids given here.
     */
    public List<ApproveFormWidgetDO> entityBatchConvert(String formId, String processNodeId, List<ApproveFormWidgetDTO> widgets) {
        return Tools.Coll.convertList(widgets, widget -> {
            ApproveFormWidgetDO widgetEntity = Tools.Bean.copy(widget, ApproveFormWidgetDO.class);
            widgetEntity.setId(Tools.Id.uuid());
            widgetEntity.setFormId(formId);
            widgetEntity.setProcessNodeId(processNodeId);
            return widgetEntity;
        });
    }

    public List<ApproveFormWidgetDO> listByFormId(String formId) {
        return this.list(Wrappers.<ApproveFormWidgetDO>lambdaQuery()
                .eq(ApproveFormWidgetDO::getFormId, formId));
    }

    /**
     * Removes every widget row of the form in one delete.
     */
    public void removeByFormId(String formId) {
        this.remove(Wrappers.<ApproveFormWidgetDO>lambdaQuery()
                .eq(ApproveFormWidgetDO::getFormId, formId));
    }

    /**
     * Removes the widget rows of all listed forms in one delete.
     */
    public void removeByFormIds(List<String> formIds) {
        this.remove(Wrappers.<ApproveFormWidgetDO>lambdaQuery()
                .in(ApproveFormWidgetDO::getFormId, formIds));
    }
}
