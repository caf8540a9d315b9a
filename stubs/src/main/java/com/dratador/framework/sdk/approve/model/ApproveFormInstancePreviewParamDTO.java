// Stand-in for the framework SDK's approval form instance preview request.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.enums.approve.ApproveFormInstancePreviewTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveFormTypeEnum;
import lombok.Data;

@Data
public class ApproveFormInstancePreviewParamDTO {

    private ApproveFormInstancePreviewTypeEnum previewType;

    private ApproveFormTypeEnum formType;

    private String formBusinessType;

    private String formData;
}
