// Stand-in for the framework SDK's client of the platform post service.
package com.dratador.framework.sdk.post.api;

import com.dratador.framework.sdk.post.model.PostDTO;
import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.core.response.R;

import java.util.Map;

public interface PostApi {

    R<Map<String, PostDTO>> mapByIds(BatchParam batchParam);
}
