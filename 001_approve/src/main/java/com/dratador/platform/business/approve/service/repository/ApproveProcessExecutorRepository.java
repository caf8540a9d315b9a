/*
 * Flattens the approvers set on process nodes into executor rows and reads them back by node. Each
 * row is linked to its form, process and node, and is tagged as a main or reserve approver. The
 * same node DTOs and ids are also passed to the process node and permission converters, so those
 * node ids tie the three kinds of rows together.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorCategoryEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveProcessExecutorDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessExecutorMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessExecutorRepository extends ServiceImpl<ApproveProcessExecutorMapper, ApproveProcessExecutorDO> {

    /**
     * Walks the nodes in the given order and appends main approvers before reserve approvers for
     * each node. The node id is taken from the DTO as it is, so node ids have to be set before
     * this call for the rows to point at their node.
     */
    public Collection<ApproveProcessExecutorDO> entityBatchConvert(String formId, String processId, List<ApproveProcessNodeDTO> nodes) {
        List<ApproveProcessExecutorDO> result = new ArrayList<>();
        nodes.forEach(node -> {
            // Nodes with no main approvers are skipped here, and are still checked for reserve
            // approvers below.
            if (Tools.Coll.isNotBlank(node.getApprovals())) {
                for (int i = 0; i < node.getApprovals().size(); i++) {
                    ApproveProcessExecutorDO executorEntity = Tools.Bean.copy(node.getApprovals().get(i), ApproveProcessExecutorDO.class);
                    executorEntity.setId(Tools.Id.uuid());
                    executorEntity.setFormId(formId);
                    executorEntity.setProcessId(processId);
                    executorEntity.setNodeId(node.getId());
                    executorEntity.setExecutorCategory(ApproveExecutorCategoryEnum.APPROVAL.name());
                    // Sort order starts at 1 within each node and category, not across the whole
                    // list. A node with two approvers and one reserve gives APPROVAL 1 and 2, then
                    // RESERVE_APPROVAL 1.
                    executorEntity.setSortOrder(i + 1);
                    result.add(executorEntity);
                }
            }
            // Reserve approvers are numbered on their own from 1 and tagged RESERVE_APPROVAL, so
            // sort order alone does not tell a main approver from a reserve one.
            if (Tools.Coll.isNotBlank(node.getReserveApprovals())) {
                for (int i = 0; i < node.getReserveApprovals().size(); i++) {
                    ApproveProcessExecutorDO executorEntity = Tools.Bean.copy(node.getReserveApprovals().get(i), ApproveProcessExecutorDO.class);
                    executorEntity.setId(Tools.Id.uuid());
                    executorEntity.setFormId(formId);
                    executorEntity.setProcessId(processId);
                    executorEntity.setNodeId(node.getId());
                    executorEntity.setExecutorCategory(ApproveExecutorCategoryEnum.RESERVE_APPROVAL.name());
                    executorEntity.setSortOrder(i + 1);
                    result.add(executorEntity);
                }
            }
        });

        return result;
    }

    public List<ApproveProcessExecutorDO> listByNodeIds(String formId, List<String> nodeIds) {
        // An empty or null id list returns an empty list without running any query.
        if (Tools.Coll.isBlank(nodeIds)) {
            return new ArrayList<>();
        }
        return this.list(Wrappers.<ApproveProcessExecutorDO>lambdaQuery()
                .eq(ApproveProcessExecutorDO::getFormId, formId)
                .in(ApproveProcessExecutorDO::getNodeId, nodeIds));
    }
}
