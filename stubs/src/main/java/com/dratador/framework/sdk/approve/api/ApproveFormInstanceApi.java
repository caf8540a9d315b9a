// Stand-in for the framework SDK's approval form instance API: the approve module implements it in-process.
package com.dratador.framework.sdk.approve.api;

import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstancePreviewParamDTO;
import com.dratador.framework.sdk.core.response.R;

public interface ApproveFormInstanceApi {

    R<ApproveFormInstanceDTO> preview(ApproveFormInstancePreviewParamDTO previewParam);

    R<String> submit(ApproveFormInstanceDTO formInstance);
}
