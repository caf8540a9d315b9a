// Stand-in for the framework SDK's client of the platform menu service, keyed by permission code.
package com.dratador.framework.sdk.application.api;

import com.dratador.framework.sdk.core.response.R;

import java.util.List;

public interface ApplicationMenuApi {

    R<Object> saveOrUpdate(String permissionCode, String name, String parentPermissionCode, String icon, String link,
                           String component, Integer sortOrder, String menuType, String appCode);

    R<Object> removeByPermissionCode(String permissionCode, String menuType, String appCode);

    R<Object> removeByPermissionCodes(List<String> permissionCodes, String menuType, String appCode);
}
