// Stand-in for the framework SDK's approval form view.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

import java.util.List;

@Data
public class ApproveFormViewDTO {

    private String id;

    private String formId;

    private String processNodeId;

    private String property;

    private String submitLabel;

    private String refuseLabel;

    private List<ApproveFormWidgetDTO> widgets;
}
