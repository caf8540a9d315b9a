// Stand-in for the framework SDK's approval form instance with its process instance nodes.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.enums.approve.ApproveFormTypeEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApproveFormInstanceDTO {

    private String id;

    private String formId;

    private Boolean formVisible;

    private String businessType;

    private String businessDataId;

    private String formName;

    private ApproveFormTypeEnum formType;

    private String formData;

    private List<ApproveProcessInstanceNodeDTO> processInstanceNodes;
}
