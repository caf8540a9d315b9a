// Stand-in for the framework SDK's approval form definition reported by a business module.
package com.dratador.framework.sdk.approve.model.rpc;

import com.dratador.framework.sdk.approve.model.ApproveFormWidgetDTO;
import com.dratador.framework.sdk.enums.approve.ApproveFormTypeEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApproveFormBeanDefinition {

    private String name;

    private String businessType;

    private ApproveFormTypeEnum type;

    private Boolean customizeInitiator;

    private Boolean visible;

    private String formJson;

    private List<ApproveFormWidgetDTO> widgets;
}
