/*
 * Stores and reads form view records, each bound to a form id and a process node id. The
 * two-argument converter uses an empty node id, while the three-argument one takes it from the
 * caller. Rows are looked up by form id and deleted for many forms at once.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormViewDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormViewDO;
import com.dratador.platform.business.approve.mapper.ApproveFormViewMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveFormViewService extends ServiceImpl<ApproveFormViewMapper, ApproveFormViewDO> {

    /**
     * Returns null when no row has this form id; MyBatis-Plus getOne raises an error when several
     * do.
     */
    public ApproveFormViewDO getByFormId(String formId) {
        return this.getOne(Wrappers.<ApproveFormViewDO>lambdaQuery()
                .eq(ApproveFormViewDO::getFormId, formId));
    }

    /**
     * Reads only the property column and returns null when the form has no view row.
     */
    public String getViewPropertyByFormId(String formId) {
        return this.getObj(Wrappers.<ApproveFormViewDO>lambdaQuery()
                .select(ApproveFormViewDO::getProperty)
                .eq(ApproveFormViewDO::getFormId, formId), String.class::cast);
    }

    public ApproveFormViewDO entityConvert(String formId, ApproveFormViewDTO formView) {
        return this.entityConvert(formId, "", formView);
    }

    /**
     * Copies the DTO and replaces any copied id with a new UUID, so each call yields a new row to
     * insert rather than an update.
     */
    public ApproveFormViewDO entityConvert(String formId, String processNodeId, ApproveFormViewDTO formView) {
        ApproveFormViewDO entity = Tools.Bean.copy(formView, ApproveFormViewDO.class);
        entity.setId(Tools.Id.uuid());
        entity.setFormId(formId);
        entity.setProcessNodeId(processNodeId);
        return entity;
    }

    /**
     * Deletes the view rows of all listed forms in one statement.
     */
    public void removeByFormIds(List<String> formIds) {
        this.remove(Wrappers.<ApproveFormViewDO>lambdaQuery()
                .in(ApproveFormViewDO::getFormId, formIds));
    }
}
