/*
 * Reads and deletes the user rows of running process instances, by instance node, by form instance
 * or by process instance. Every list comes back in ascending sort order.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceUserDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessInstanceUserMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessInstanceUserRepository extends ServiceImpl<ApproveProcessInstanceUserMapper, ApproveProcessInstanceUserDO> {

    /**
     * Fetches the users of several instance nodes in one IN query. The rows are sorted by sort
     * order across the whole result, not grouped by node.
     */
    public List<ApproveProcessInstanceUserDO> listByProcessInstanceNodeIds(List<String> processInstanceNodeIds) {
        return this.list(Wrappers.<ApproveProcessInstanceUserDO>lambdaQuery()
                .in(ApproveProcessInstanceUserDO::getProcessInstanceNodeId, processInstanceNodeIds)
                .orderByAsc(SortEntity::getSortOrder));
    }

    /**
     * Returns every user row linked to the form instance, across all of its process instance
     * nodes.
     */
    public List<ApproveProcessInstanceUserDO> listByFormInstanceId(String formInstanceId) {
        return this.list(Wrappers.<ApproveProcessInstanceUserDO>lambdaQuery()
                .eq(ApproveProcessInstanceUserDO::getFormInstanceId, formInstanceId)
                .orderByAsc(SortEntity::getSortOrder));
    }

    /**
     * Deletes all user rows of the process instance, which matches the instance node repository's
     * delete by the same id.
     */
    public void removeByProcessInstanceId(String processInstanceId) {
        this.remove(Wrappers.<ApproveProcessInstanceUserDO>lambdaQuery()
                .eq(ApproveProcessInstanceUserDO::getProcessInstanceId, processInstanceId));
    }
}
