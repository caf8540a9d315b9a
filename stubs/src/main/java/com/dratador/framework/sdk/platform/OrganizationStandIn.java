// Stand-in for the platform department, role and post services: names read from the stand-in
// tables stub_dept, stub_role and stub_post (see stubs.sql and the README).
package com.dratador.framework.sdk.platform;

import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.department.api.DeptApi;
import com.dratador.framework.sdk.department.model.DeptBasicDTO;
import com.dratador.framework.sdk.post.api.PostApi;
import com.dratador.framework.sdk.post.model.PostDTO;
import com.dratador.framework.sdk.role.api.RoleApi;
import com.dratador.framework.sdk.role.model.RoleDTO;
import com.dratador.framework.sdk.utils.Tools;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

@Configuration
public class OrganizationStandIn {

    /**
     * Reads id and name of the given ids from a stand-in table, keyed by id.
     */
    private static <T> Map<String, T> mapByIds(NamedParameterJdbcTemplate jdbcTemplate, String table, BatchParam batchParam, Class<T> type, Function<T, String> id) {
        if (Tools.Coll.isBlank(batchParam.getIds())) {
            return new HashMap<>();
        }
        return Tools.Coll.convertMap(jdbcTemplate.query("SELECT id, name FROM " + table + " WHERE id IN (:ids)", Map.of("ids", batchParam.getIds()), new BeanPropertyRowMapper<>(type)), id);
    }

    @Bean
    public DeptApi deptApi(NamedParameterJdbcTemplate jdbcTemplate) {
        return batchParam -> R.ok(mapByIds(jdbcTemplate, "stub_dept", batchParam, DeptBasicDTO.class, DeptBasicDTO::getId));
    }

    @Bean
    public RoleApi roleApi(NamedParameterJdbcTemplate jdbcTemplate) {
        return batchParam -> R.ok(mapByIds(jdbcTemplate, "stub_role", batchParam, RoleDTO.class, RoleDTO::getId));
    }

    @Bean
    public PostApi postApi(NamedParameterJdbcTemplate jdbcTemplate) {
        return batchParam -> R.ok(mapByIds(jdbcTemplate, "stub_post", batchParam, PostDTO.class, PostDTO::getId));
    }
}
