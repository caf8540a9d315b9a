/*
 * Converts runtime node DTOs into instance node rows linked to their form, process and instances,
 * and lists or deletes those rows for one process instance.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceNodeDTO;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceNodeDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessInstanceNodeMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessInstanceNodeRepository extends ServiceImpl<ApproveProcessInstanceNodeMapper, ApproveProcessInstanceNodeDO> {

    /**
     * Unlike most converters here, this assigns no new id. It sets the four link ids from the
     * arguments, replacing any the copy brought in.
     */
    public ApproveProcessInstanceNodeDO entityConvert(ApproveProcessInstanceNodeDTO instanceNode, String formId, String processId, String formInstanceId, String processInstanceId) {
        ApproveProcessInstanceNodeDO entity = Tools.Bean.copy(instanceNode, ApproveProcessInstanceNodeDO.class);
        entity.setFormId(formId);
        entity.setProcessId(processId);
        entity.setFormInstanceId(formInstanceId);
        entity.setProcessInstanceId(processInstanceId);
        // Shifts the copied sort order up by one, so a DTO order of 0 is stored as 1 and 2 is
        // stored as 3.
        entity.setSortOrder(entity.getSortOrder() + 1);

        return entity;
    }

    /**
     * The nodes come in flow order, by sort order.
     */
    public List<ApproveProcessInstanceNodeDO> listByProcessInstanceIdAndStatus(String processInstanceId, String status) {
        // Filters on both process instance and status, so a node in any other status is left out.
        return this.list(Wrappers.<ApproveProcessInstanceNodeDO>lambdaQuery()
                .eq(ApproveProcessInstanceNodeDO::getProcessInstanceId, processInstanceId)
                .eq(ApproveProcessInstanceNodeDO::getStatus, status)
                .orderByAsc(SortEntity::getSortOrder));
    }

    /**
     * Deletes every node row of the process instance, whatever its status.
     */
    public void removeByProcessInstanceId(String processInstanceId) {
        this.remove(Wrappers.<ApproveProcessInstanceNodeDO>lambdaQuery()
                .eq(ApproveProcessInstanceNodeDO::getProcessInstanceId, processInstanceId));
    }
}
