// Stand-in for the framework SDK's print template binding.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveFormPrintTemplateBindParamDTO {

    private String formId;

    private String reportTemplateId;
}
