// Stand-in for the framework SDK's client of the platform user service.
package com.dratador.framework.sdk.user.api;

import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.user.model.UserBasicDTO;
import com.dratador.framework.sdk.user.model.UserDTO;

import java.util.List;
import java.util.Map;

public interface UserApi {

    R<Map<String, UserBasicDTO>> mapInfoByIds(BatchParam batchParam);

    R<List<UserBasicDTO>> listInfoByIds(BatchParam batchParam);

    R<List<UserDTO>> listByIds(BatchParam batchParam);

    R<List<UserBasicDTO>> listInfoByMenuCode(String menuPermissionCode);

    R<List<String>> listIdByDeptId(String deptId);

    R<List<String>> listIdByRoleId(String roleId);

    R<List<String>> listIdByPostId(String postId);
}
