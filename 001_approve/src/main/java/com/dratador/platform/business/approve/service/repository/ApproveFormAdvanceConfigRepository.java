/*
 * MyBatis-Plus service over form advance config rows. It adds a converter that turns a form's
 * advance config DTO into a new row for that form.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormAdvanceConfigDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormAdvanceConfigDO;
import com.dratador.platform.business.approve.mapper.ApproveFormAdvanceConfigMapper;
import org.springframework.stereotype.Service;

/**
 * MyBatis-Plus ServiceImpl for the single advance config row of a form.
 */
@Service
public class ApproveFormAdvanceConfigRepository extends ServiceImpl<ApproveFormAdvanceConfigMapper, ApproveFormAdvanceConfigDO> {

    public ApproveFormAdvanceConfigDO entityConvert(String formId, ApproveFormAdvanceConfigDTO advanceConfig) {
        // Each call yields a new row: the fresh UUID and the given form id overwrite whatever id
        // or form id the DTO copy held. Saving is left to the caller.
        ApproveFormAdvanceConfigDO entity = Tools.Bean.copy(advanceConfig, ApproveFormAdvanceConfigDO.class);
        entity.setId(Tools.Id.uuid());
        entity.setFormId(formId);
        return entity;
    }
}
