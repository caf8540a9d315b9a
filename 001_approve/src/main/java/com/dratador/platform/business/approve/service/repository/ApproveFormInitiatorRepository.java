/*
 * MyBatis-Plus service over form initiator rows. It adds a batch converter that turns initiator
 * DTOs into new rows of one form.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormInitiatorDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormInitiatorDO;
import com.dratador.platform.business.approve.mapper.ApproveFormInitiatorMapper;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * MyBatis-Plus ServiceImpl for the initiators of a form.
 */
@Service
public class ApproveFormInitiatorRepository extends ServiceImpl<ApproveFormInitiatorMapper, ApproveFormInitiatorDO> {

    public List<ApproveFormInitiatorDO> entityBatchConvert(String formId, List<ApproveFormInitiatorDTO> initiators) {
        // Each initiator becomes its own row with a fresh UUID and the given form id, overwriting
        // any copied values. The list keeps the input order, and saving is left to the caller.
        return Tools.Coll.convertList(initiators, initiator -> {
            ApproveFormInitiatorDO entity = Tools.Bean.copy(initiator, ApproveFormInitiatorDO.class);
            entity.setId(Tools.Id.uuid());
            entity.setFormId(formId);
            return entity;
        });
    }
}
