/*
 * Integration tests that run VariableService against a real store and Redis through the
 * PlatformTest base class. Each test makes fresh UUID tenant codes, so rows left by other tests or
 * earlier runs cannot match its queries. The first test checks that queries are limited to one
 * tenant, including the tenant that signIn selects for key lookups. The second checks how syncing
 * writes a tenant's Redis hash, and the third checks removal by tenant.
 */
package com.dratador.platform.service;

import com.dratador.framework.sdk.base.model.PageResult;
import com.dratador.framework.sdk.cache.constants.CacheConstants;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.variable.model.VariableQueryParamDTO;
import com.dratador.platform.PlatformTest;
import com.dratador.platform.service.system.variable.entity.VariableDO;
import com.dratador.platform.service.system.variable.service.VariableService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VariableServiceTest extends PlatformTest {

    @Autowired
    private VariableService variableService;

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Saves the row through the service and returns the same object, whose id the callers then
     * read, so save is expected to fill it in.
     */
    private VariableDO variable(String tenantCode, String name, String key, String value, String type) {
        VariableDO entity = new VariableDO();
        entity.setTenantCode(tenantCode);
        entity.setName(name);
        entity.setVariableKey(key);
        entity.setVariableValue(value);
        entity.setType(type);
        this.variableService.save(entity);
        return entity;
    }

    @Test
    void lookupsAreScopedToTheTenant() throws InterruptedException {
        String tenant = Tools.Id.uuid();
        String other = Tools.Id.uuid();
        signIn("u1", tenant);
        VariableDO first = variable(tenant, "site name", "site.name", "Dratador", "TEXT");
        Thread.sleep(1100);
        VariableDO second = variable(tenant, "site url", "site.url", "http://localhost", "URL");
        // Same name and key as the first row but under another tenant, so any leak across tenants
        // would change the lookups below.
        variable(other, "site name", "site.name", "Elsewhere", "TEXT");

        assertEquals(List.of(second.getId(), first.getId()), Tools.Coll.convertList(this.variableService.listByTenantCode(tenant), VariableDO::getId));
        // getValueByKey takes no tenant argument; the test expects the tenant from the last signIn
        // to pick the row.
        assertEquals("Dratador", this.variableService.getValueByKey("site.name"));
        signIn("u2", other);
        assertEquals("Elsewhere", this.variableService.getValueByKey("site.name"));

        assertTrue(this.variableService.nameExist("site name", tenant));
        // Passing first's id leaves first out of the check, and no other row of this tenant is
        // named "site name", so the result is false.
        assertFalse(this.variableService.nameExist(first.getId(), "site name", tenant));
        // Leaving out second still leaves first, which has the name, so the result is true.
        assertTrue(this.variableService.nameExist(second.getId(), "site name", tenant));

        VariableQueryParamDTO queryParam = new VariableQueryParamDTO();
        queryParam.setName("site");
        // An empty type must not filter: "site" matches both "site name" and "site url", giving a
        // total of 2.
        queryParam.setType("");
        PageResult<VariableDO> page = this.variableService.listPage(queryParam, tenant);
        assertEquals(2, page.getTotal());
        queryParam.setType("URL");
        assertEquals(List.of(second.getId()), Tools.Coll.convertList(this.variableService.listPage(queryParam, tenant).getRecords(), VariableDO::getId));
    }

    @Test
    void syncWritesTheTenantHashAndKeepsOtherFields() {
        String tenant = Tools.Id.uuid();
        String key = CacheConstants.systemVariableFormat(tenant);
        // This field is seeded first so the assertion can show that syncing adds fields to the
        // hash and does not replace it.
        this.redisTemplate.opsForHash().put(key, "kept", "yes");
        VariableDO one = new VariableDO();
        one.setTenantCode(tenant);
        one.setVariableKey("a");
        one.setVariableValue("1");
        this.variableService.syncVariableToCache(one);
        VariableDO two = new VariableDO();
        two.setTenantCode(tenant);
        two.setVariableKey("b");
        two.setVariableValue("2");
        // The value changes after the first sync, so the list sync must overwrite field "a" with
        // "3".
        one.setVariableValue("3");
        this.variableService.syncVariableToCache(List.of(one, two));
        assertEquals(Map.of("kept", "yes", "a", "3", "b", "2"), this.redisTemplate.opsForHash().entries(key));
        // Deletes the hash so it does not outlive the test.
        this.redisTemplate.delete(key);
    }

    @Test
    void removeByTenantCodeLeavesOtherTenants() {
        String tenant = Tools.Id.uuid();
        String other = Tools.Id.uuid();
        variable(tenant, "a", "a", "1", "TEXT");
        variable(other, "a", "a", "1", "TEXT");
        this.variableService.removeByTenantCode(tenant);
        assertTrue(this.variableService.listByTenantCode(tenant).isEmpty());
        // The other tenant's single row must survive the removal.
        assertEquals(1, this.variableService.listByTenantCode(other).size());
    }
}
