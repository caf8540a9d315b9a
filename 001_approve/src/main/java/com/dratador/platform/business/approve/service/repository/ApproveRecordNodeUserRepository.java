/*
 * Looks up the user rows of approval record nodes for one user, either across chosen nodes or
 * across a whole record.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeUserDO;
import com.dratador.platform.business.approve.mapper.ApproveRecordNodeUserMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveRecordNodeUserRepository extends ServiceImpl<ApproveRecordNodeUserMapper, ApproveRecordNodeUserDO> {

    /**
     * Limits to the given node ids and to one user, so it returns only that user's rows on those
     * nodes.
     */
    public List<ApproveRecordNodeUserDO> listByRecordNodeIdsAndUserId(List<String> recordNodeIds, String userId) {
        return this.list(Wrappers.<ApproveRecordNodeUserDO>lambdaQuery()
                .in(ApproveRecordNodeUserDO::getRecordNodeId, recordNodeIds)
                .eq(ApproveRecordNodeUserDO::getUserId, userId));
    }

    /**
     * Matches on the record id stored on the user row itself, so the node ids do not have to be
     * looked up first.
     */
    public List<ApproveRecordNodeUserDO> listByRecordIdAndUserId(String recordId, String userId) {
        return this.list(Wrappers.<ApproveRecordNodeUserDO>lambdaQuery()
                .eq(ApproveRecordNodeUserDO::getRecordId, recordId)
                .eq(ApproveRecordNodeUserDO::getUserId, userId));
    }
}
