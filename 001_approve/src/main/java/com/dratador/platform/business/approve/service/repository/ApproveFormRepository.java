/*
 * Turns approval form DTOs into stored form rows and builds the filter used to search forms.
 * entityConvert makes each saved form a new, configured, latest-version row with a fresh id.
 * createWrapper only ever matches rows flagged as latest version, so each search returns the
 * current version of a form.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormQueryParamDTO;
import com.dratador.framework.sdk.enums.approve.ApproveFormStatusEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormDO;
import com.dratador.platform.business.approve.mapper.ApproveFormMapper;

import org.springframework.stereotype.Service;

@Service
public class ApproveFormRepository extends ServiceImpl<ApproveFormMapper, ApproveFormDO> {

    /**
     * Builds a new row from the DTO through Tools.Bean.copy, then gives it a fresh UUID and sets
     * its version and sort order from the caller. It marks the row as latest and configured
     * whatever the DTO held.
     */
    public ApproveFormDO entityConvert(ApproveFormDTO form, Integer versionNo, Integer sortOrder) {
        ApproveFormDO entity = Tools.Bean.copy(form, ApproveFormDO.class);
        entity.setId(Tools.Id.uuid());
        // A blank status, whether null or only whitespace, falls back to ENABLE. A status the DTO
        // already gives is kept.
        if (Tools.Str.isBlank(entity.getStatus())) {
            entity.setStatus(ApproveFormStatusEnum.ENABLE.name());
        }
        entity.setLatestVersion(true);
        entity.setVersionNo(versionNo);
        entity.setConfigured(true);
        entity.setSortOrder(sortOrder);

        return entity;
    }

    /**
     * Each filter is added only when its value is present, so an empty query param matches every
     * latest-version form. initiatorViewOnly adds visible = true only when it is Boolean.TRUE.
     * configured is skipped when null; otherwise it matches exactly, so false finds unconfigured
     * forms. For example, name "leave" with configured false gives name LIKE '%leave%' AND
     * configured = false AND latestVersion = true, with the highest sortOrder first.
     */
    public static LambdaQueryWrapper<ApproveFormDO> createWrapper(ApproveFormQueryParamDTO queryParam) {
        return Wrappers.<ApproveFormDO>lambdaQuery()
                .like(Tools.Str.isNotBlank(queryParam.getName()), ApproveFormDO::getName, queryParam.getName())
                .eq(Tools.Str.isNotBlank(queryParam.getBusinessType()), ApproveFormDO::getBusinessType, queryParam.getBusinessType())
                .eq(Tools.Str.isNotBlank(queryParam.getType()), ApproveFormDO::getType, queryParam.getType())
                .eq(Boolean.TRUE.equals(queryParam.getInitiatorViewOnly()), ApproveFormDO::getVisible, true)
                .eq(null != queryParam.getConfigured(), ApproveFormDO::getConfigured, Boolean.TRUE.equals(queryParam.getConfigured()))
                .eq(ApproveFormDO::getLatestVersion, true)
                .orderByDesc(ApproveFormDO::getSortOrder);
    }
}
