// Stand-in for the framework SDK's client of the platform datasource service.
package com.dratador.framework.sdk.datasource.api;

import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.datasource.model.DatasourceTableDTO;

import java.util.List;

public interface DatasourceApi {

    R<List<DatasourceTableDTO>> listTableById(String id);
}
