/*
 * Builds form view rows tied to a form and, optionally, to one process node, each with a fresh id.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormViewDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormViewDO;
import com.dratador.platform.business.approve.mapper.ApproveFormViewMapper;

import org.springframework.stereotype.Service;

@Service
public class ApproveFormViewRepository extends ServiceImpl<ApproveFormViewMapper, ApproveFormViewDO> {

    /**
     * Form-level views pass an empty string, not null, as the process node id.
     */
    public ApproveFormViewDO entityConvert(String formId, ApproveFormViewDTO formView) {
        return entityConvert(formId, "", formView);
    }

    /**
     * The copied DTO gets a new UUID and the given form and node ids, which replace any the copy
     * brought in.
     */
    public ApproveFormViewDO entityConvert(String formId, String processNodeId, ApproveFormViewDTO formView) {
        ApproveFormViewDO entity = Tools.Bean.copy(formView, ApproveFormViewDO.class);
        entity.setId(Tools.Id.uuid());
        entity.setFormId(formId);
        entity.setProcessNodeId(processNodeId);

        return entity;
    }
}
