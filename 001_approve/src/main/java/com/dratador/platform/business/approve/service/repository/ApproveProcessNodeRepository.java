/*
 * Converts process node DTOs into node rows linked to a form and a process.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveProcessNodeDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessNodeMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessNodeRepository extends ServiceImpl<ApproveProcessNodeMapper, ApproveProcessNodeDO> {

    /**
     * Unlike the widget, executor and permission converters, this assigns no new id. That lets a
     * node row keep the id the executor and permission converters read from the same DTOs through
     * node.getId().
     */
    public List<ApproveProcessNodeDO> entityBatchConvert(String formId, String processId, List<ApproveProcessNodeDTO> nodes) {
        return Tools.Coll.convertList(nodes, node -> {
            ApproveProcessNodeDO entity = Tools.Bean.copy(node, ApproveProcessNodeDO.class);
            entity.setFormId(formId);
            entity.setProcessId(processId);

            return entity;
        });
    }
}
