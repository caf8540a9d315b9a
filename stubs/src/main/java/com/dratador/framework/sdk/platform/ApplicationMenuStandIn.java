// Stand-in for the platform menu service: keeps menu rows in the stand-in table stub_menu.
package com.dratador.framework.sdk.platform;

import com.dratador.framework.sdk.application.api.ApplicationMenuApi;
import com.dratador.framework.sdk.core.response.R;
import lombok.RequiredArgsConstructor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
@RequiredArgsConstructor
public class ApplicationMenuStandIn implements ApplicationMenuApi {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public R<Object> saveOrUpdate(String permissionCode, String name, String parentPermissionCode, String icon, String link,
                                  String component, Integer sortOrder, String menuType, String appCode) {
        this.jdbcTemplate.update("REPLACE INTO stub_menu (permission_code, menu_type, app_code, name, parent_permission_code, icon, link, component, sort_order) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                permissionCode, menuType, appCode, name, parentPermissionCode, icon, link, component, sortOrder);
        return R.ok();
    }

    @Override
    public R<Object> removeByPermissionCode(String permissionCode, String menuType, String appCode) {
        this.jdbcTemplate.update("DELETE FROM stub_menu WHERE permission_code = ? AND menu_type = ? AND app_code <=> ?", permissionCode, menuType, appCode);
        return R.ok();
    }

    @Override
    public R<Object> removeByPermissionCodes(List<String> permissionCodes, String menuType, String appCode) {
        permissionCodes.forEach(permissionCode -> this.removeByPermissionCode(permissionCode, menuType, appCode));
        return R.ok();
    }
}
