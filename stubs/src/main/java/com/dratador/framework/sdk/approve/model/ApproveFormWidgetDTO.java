// Stand-in for the framework SDK's approval form widget.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.enums.approve.ApproveFormWidgetTypeEnum;
import lombok.Data;

@Data
public class ApproveFormWidgetDTO {

    private String id;

    private String formId;

    private String processNodeId;

    private String widgetName;

    private String widgetLabel;

    private ApproveFormWidgetTypeEnum widgetType;

    private String widgetTypeName;

    private Boolean required;

    private Boolean remain;
}
