// Stand-in for the platform user service: answers from the stand-in tables stub_user,
// stub_user_role, stub_user_post and stub_menu_grant (see stubs.sql and the README).
package com.dratador.framework.sdk.platform;

import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.user.api.UserApi;
import com.dratador.framework.sdk.user.model.UserBasicDTO;
import com.dratador.framework.sdk.user.model.UserDTO;
import com.dratador.framework.sdk.utils.Tools;
import lombok.RequiredArgsConstructor;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Service
@RequiredArgsConstructor
public class UserStandIn implements UserApi {

    private static final String SELECT = "SELECT id, name, avatar, create_time FROM stub_user ";

    private final NamedParameterJdbcTemplate jdbcTemplate;

    private <T extends UserBasicDTO> List<T> listByIds(BatchParam batchParam, Class<T> type) {
        if (Tools.Coll.isBlank(batchParam.getIds())) {
            return new ArrayList<>();
        }
        return this.jdbcTemplate.query(SELECT + "WHERE id IN (:ids) ORDER BY id", Map.of("ids", batchParam.getIds()), new BeanPropertyRowMapper<>(type));
    }

    @Override
    public R<Map<String, UserBasicDTO>> mapInfoByIds(BatchParam batchParam) {
        return R.ok(Tools.Coll.convertMap(this.listByIds(batchParam, UserBasicDTO.class), UserBasicDTO::getId));
    }

    @Override
    public R<List<UserBasicDTO>> listInfoByIds(BatchParam batchParam) {
        return R.ok(this.listByIds(batchParam, UserBasicDTO.class));
    }

    @Override
    public R<List<UserDTO>> listByIds(BatchParam batchParam) {
        return R.ok(this.listByIds(batchParam, UserDTO.class));
    }

    @Override
    public R<List<UserBasicDTO>> listInfoByMenuCode(String menuPermissionCode) {
        return R.ok(this.jdbcTemplate.query(SELECT + "WHERE id IN (SELECT user_id FROM stub_menu_grant WHERE permission_code = :code) ORDER BY id",
                Map.of("code", menuPermissionCode), new BeanPropertyRowMapper<>(UserBasicDTO.class)));
    }

    private List<String> listId(String sql, String id) {
        return this.jdbcTemplate.queryForList(sql, Map.of("id", id), String.class);
    }

    @Override
    public R<List<String>> listIdByDeptId(String deptId) {
        return R.ok(this.listId("SELECT id FROM stub_user WHERE dept_id = :id ORDER BY id", deptId));
    }

    @Override
    public R<List<String>> listIdByRoleId(String roleId) {
        return R.ok(this.listId("SELECT user_id FROM stub_user_role WHERE role_id = :id ORDER BY user_id", roleId));
    }

    @Override
    public R<List<String>> listIdByPostId(String postId) {
        return R.ok(this.listId("SELECT user_id FROM stub_user_post WHERE post_id = :id ORDER BY user_id", postId));
    }
}
