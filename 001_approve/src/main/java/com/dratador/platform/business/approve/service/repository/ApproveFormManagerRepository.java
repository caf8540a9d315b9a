/*
 * MyBatis-Plus service over form manager rows. The converter numbers the managers by their
 * position in the given list, and listByFormId reads them back in that order.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormManagerDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormManagerDO;
import com.dratador.platform.business.approve.mapper.ApproveFormManagerMapper;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * MyBatis-Plus ServiceImpl for the managers of a form; managers keep the order they are given in.
 */
@Service
public class ApproveFormManagerRepository extends ServiceImpl<ApproveFormManagerMapper, ApproveFormManagerDO> {

    public List<ApproveFormManagerDO> entityBatchConvert(String formId, List<ApproveFormManagerDTO> managers) {
        List<ApproveFormManagerDO> result = Tools.Coll.convertList(managers, manager -> Tools.Bean.copy(manager, ApproveFormManagerDO.class));
        // Ids, form id and sort order are set after copying, so any values the DTOs held are
        // overwritten.
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setId(Tools.Id.uuid());
            result.get(i).setFormId(formId);
            // Sort order is the 1-based position in the given list: the second manager gets 2.
            result.get(i).setSortOrder(i + 1);
        }
        return result;
    }

    /**
     * Rows come back in ascending sort order, so the order written by entityBatchConvert is
     * restored.
     */
    public List<ApproveFormManagerDO> listByFormId(String formId) {
        return this.list(Wrappers.<ApproveFormManagerDO>lambdaQuery()
                .eq(ApproveFormManagerDO::getFormId, formId)
                .orderByAsc(ApproveFormManagerDO::getSortOrder));
    }
}
