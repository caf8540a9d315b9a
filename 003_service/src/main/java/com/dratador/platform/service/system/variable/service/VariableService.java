/*
 * Manages tenant-scoped system variables stored in a table through MyBatis-Plus and mirrors their
 * key/value pairs into Redis hashes. Each tenant's variables go into one hash, whose key comes
 * from CacheConstants.systemVariableFormat with the tenant code, with variable keys as fields and
 * variable values as values. Query methods take the tenant code as an argument, except
 * getValueByKey, which reads it from the current security context. Cache writes happen only when a
 * caller invokes one of the sync methods.
 */
package com.dratador.platform.service.system.variable.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.base.model.PageResult;
import com.dratador.framework.sdk.cache.constants.CacheConstants;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.variable.model.VariableQueryParamDTO;
import com.dratador.platform.service.system.variable.entity.VariableDO;
import com.dratador.platform.service.system.variable.mapper.VariableMapper;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class VariableService extends ServiceImpl<VariableMapper, VariableDO> {

    private final StringRedisTemplate redisTemplate;

    /**
     * Returns every variable of the tenant, newest first, with no paging.
     */
    public List<VariableDO> listByTenantCode(String tenantCode) {
        return this.list(Wrappers.<VariableDO>query()
                .lambda()
                .eq(VariableDO::getTenantCode, tenantCode)
                .orderByDesc(VariableDO::getCreateTime));
    }

    /**
     * Selects only the value column and filters on both key and the caller's tenant, so the same
     * key under another tenant is never matched.
     */
    public String getValueByKey(String key) {
        return this.getObj(Wrappers.<VariableDO>lambdaQuery()
                .select(VariableDO::getVariableValue)
                .eq(VariableDO::getVariableKey, key)
                .eq(VariableDO::getTenantCode, Me.tenantCode()), String.class::cast);
    }

    /**
     * A null entity is ignored; otherwise one field of the tenant's hash is set or overwritten
     * with the variable's value.
     */
    public void syncVariableToCache(VariableDO entity) {
        if (null == entity) {
            return;
        }
        this.redisTemplate.opsForHash().put(CacheConstants.systemVariableFormat(entity.getTenantCode()), entity.getVariableKey(), entity.getVariableValue());
    }

    /**
     * Groups by tenant so each hash gets a single putAll, e.g. three entities, two for tenant A
     * and one for B, give two Redis calls; an empty or null list writes nothing.
     */
    public void syncVariableToCache(List<VariableDO> entities) {
        if (Tools.Coll.isBlank(entities)) {
            return;
        }
        Tools.Coll.convertGroup(entities, VariableDO::getTenantCode)
                .forEach((tenantCode, groupedEntities) -> this.redisTemplate.opsForHash().putAll(CacheConstants.systemVariableFormat(tenantCode), Tools.Coll.convertMap(groupedEntities, VariableDO::getVariableKey, VariableDO::getVariableValue)));
    }

    /**
     * The id check only requires that a row exists, so any row with this name in the tenant
     * counts.
     */
    public Boolean nameExist(String name, String tenantCode) {
        return this.baseMapper.exists(Wrappers.<VariableDO>lambdaQuery()
                .isNotNull(VariableDO::getId)
                .eq(VariableDO::getName, name)
                .eq(VariableDO::getTenantCode, tenantCode));
    }

    /**
     * Leaves out the row with the given id, so a record keeping its own name is not reported as a
     * duplicate.
     */
    public Boolean nameExist(String id, String name, String tenantCode) {
        return this.baseMapper.exists(Wrappers.<VariableDO>lambdaQuery()
                .ne(VariableDO::getId, id)
                .eq(VariableDO::getName, name)
                .eq(VariableDO::getTenantCode, tenantCode));
    }

    /**
     * Name, key and value filters use substring matching and type uses exact matching, each
     * applied only when non-blank; the tenant filter is always applied.
     */
    public PageResult<VariableDO> listPage(VariableQueryParamDTO queryParam, String tenantCode) {
        return PageResult.build(this.page(new Page<>(queryParam.getPage(), queryParam.getRows()), Wrappers.<VariableDO>lambdaQuery()
                .like(Tools.Str.isNotBlank(queryParam.getName()), VariableDO::getName, queryParam.getName())
                .like(Tools.Str.isNotBlank(queryParam.getVariableKey()), VariableDO::getVariableKey, queryParam.getVariableKey())
                .like(Tools.Str.isNotBlank(queryParam.getVariableValue()), VariableDO::getVariableValue, queryParam.getVariableValue())
                .eq(Tools.Str.isNotBlank(queryParam.getType()), VariableDO::getType, queryParam.getType())
                .eq(VariableDO::getTenantCode, tenantCode)
                .orderByDesc(VariableDO::getCreateTime)));
    }

    /**
     * Only the table is changed; the tenant's Redis hash is left as it is.
     */
    public void removeByTenantCode(String tenantCode){
        this.remove(Wrappers.<VariableDO>lambdaQuery()
                .eq(VariableDO::getTenantCode, tenantCode));
    }
}
