// Stand-in for the framework SDK's client of the platform role service.
package com.dratador.framework.sdk.role.api;

import com.dratador.framework.sdk.role.model.RoleDTO;
import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.core.response.R;

import java.util.Map;

public interface RoleApi {

    R<Map<String, RoleDTO>> mapByIds(BatchParam batchParam);
}
