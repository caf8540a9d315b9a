/*
 * Reads condition group rows for one form and deletes them for a list of forms, each operation
 * being a single query on the form id column.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveCondGroupDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessCondGroupMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessCondGroupService extends ServiceImpl<ApproveProcessCondGroupMapper, ApproveCondGroupDO> {

    public List<ApproveCondGroupDO> listByFormId(String formId) {
        return this.list(Wrappers.<ApproveCondGroupDO>lambdaQuery()
                .eq(ApproveCondGroupDO::getFormId, formId));
    }

    /**
     * Deletes rows for every listed form id in one statement.
     */
    public void removeByFormIds(List<String> formIds) {
        this.remove(Wrappers.<ApproveCondGroupDO>lambdaQuery()
                .in(ApproveCondGroupDO::getFormId, formIds));
    }
}
