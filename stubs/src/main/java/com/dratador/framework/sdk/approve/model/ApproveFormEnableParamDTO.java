// Stand-in for the framework SDK's form enable request.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveFormEnableParamDTO {

    private String formId;

    private String formGroupId;
}
