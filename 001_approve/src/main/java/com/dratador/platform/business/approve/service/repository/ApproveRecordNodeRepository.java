/*
 * Runs queries on approval record nodes: ids by form and type, the highest sort order of a record,
 * and nodes by id with the newest first.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeDO;
import com.dratador.platform.business.approve.mapper.ApproveRecordNodeMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveRecordNodeRepository extends ServiceImpl<ApproveRecordNodeMapper, ApproveRecordNodeDO> {

    /**
     * Selects only the id column and casts each value to String, so no whole rows are loaded.
     */
    public List<String> listIdByFormIdAndType(String formId, String type) {
        return this.listObjs(Wrappers.<ApproveRecordNodeDO>lambdaQuery()
                .select(BaseEntity::getId)
                .eq(ApproveRecordNodeDO::getFormId, formId)
                .eq(ApproveRecordNodeDO::getType, type), String.class::cast);
    }

    /**
     * The highest sort order of a record's nodes, 0 when it has none.
     */
    public Integer getMaxSortOrder(String recordId) {
        // Loads every sort order of the record, highest first, instead of only the top one, then
        // reads just the first value.
        List<Number> orders = this.listObjs(Wrappers.<ApproveRecordNodeDO>lambdaQuery()
                .select(SortEntity::getSortOrder)
                .eq(ApproveRecordNodeDO::getRecordId, recordId)
                .orderByDesc(SortEntity::getSortOrder), Number.class::cast);
        // A null top value also yields 0. For example, orders [5, 3, 1] return 5, so the next node
        // can be given 6.
        return Tools.Coll.isBlank(orders) || null == orders.get(0) ? 0 : orders.get(0).intValue();
    }

    /**
     * The highest sort order comes first, so the most recently ordered node leads the list.
     */
    public List<ApproveRecordNodeDO> listByIdsOrderDesc(List<String> ids) {
        return this.list(Wrappers.<ApproveRecordNodeDO>lambdaQuery()
                .in(BaseEntity::getId, ids)
                .orderByDesc(SortEntity::getSortOrder));
    }
}
