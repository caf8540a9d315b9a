// Stand-in for the framework SDK's form move request.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveFormMoveParamDTO {

    private String formId;

    private String formGroupId;
}
