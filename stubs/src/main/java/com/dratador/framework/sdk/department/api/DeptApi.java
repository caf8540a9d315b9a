// Stand-in for the framework SDK's client of the platform department service.
package com.dratador.framework.sdk.department.api;

import com.dratador.framework.sdk.department.model.DeptBasicDTO;
import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.core.response.R;

import java.util.Map;

public interface DeptApi {

    R<Map<String, DeptBasicDTO>> mapInfoByIds(BatchParam batchParam);
}
