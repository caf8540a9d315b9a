/*
 * Reads condition component rows for one form and deletes them for a list of forms, each operation
 * being a single query on the form id column.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveCondCompDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessCondCompMapper;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessCondCompService extends ServiceImpl<ApproveProcessCondCompMapper, ApproveCondCompDO> {

    public List<ApproveCondCompDO> listByFormId(String formId) {
        return this.list(Wrappers.<ApproveCondCompDO>lambdaQuery()
                .eq(ApproveCondCompDO::getFormId, formId));
    }

    /**
     * Deletes rows for every listed form id in one statement.
     */
    public void removeByFormIds(List<String> formIds) {
        this.remove(Wrappers.<ApproveCondCompDO>lambdaQuery()
                .in(ApproveCondCompDO::getFormId, formIds));
    }
}
