/*
 * Turns lists of widget DTOs into widget rows tied to a form and, optionally, to one process node.
 * Each row gets its own generated id.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormWidgetDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormWidgetDO;
import com.dratador.platform.business.approve.mapper.ApproveFormWidgetMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveFormWidgetRepository extends ServiceImpl<ApproveFormWidgetMapper, ApproveFormWidgetDO> {

    /**
     * Form-level widgets are stored with an empty string, not null, as the process node id.
     */
    public List<ApproveFormWidgetDO> entityBatchConvert(String formId, List<ApproveFormWidgetDTO> widgets) {
        return this.entityBatchConvert(formId, "", widgets);
    }

    /**
     * Each widget DTO is copied and given a fresh UUID. The form and node ids are stamped on it,
     * so every widget in one call shares them.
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
}
