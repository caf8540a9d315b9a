/*
 * Builds the stored row for a form's approval process from its DTO.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveProcessDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveProcessDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessMapper;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessRepository extends ServiceImpl<ApproveProcessMapper, ApproveProcessDO> {

    /**
     * The id is the caller's processId, not a generated one, so the same value can be passed as
     * processId to the node, executor and permission converters.
     */
    public ApproveProcessDO entityConvert(String formId, String processId, ApproveProcessDTO process) {
        ApproveProcessDO entity = Tools.Bean.copy(process, ApproveProcessDO.class);
        entity.setId(processId);
        entity.setFormId(formId);
        // Any name in the DTO is replaced by this fixed name.
        entity.setName("审批流程配置");

        return entity;
    }
}
