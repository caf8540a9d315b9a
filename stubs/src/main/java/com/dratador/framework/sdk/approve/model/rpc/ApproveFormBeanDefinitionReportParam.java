// Stand-in for the framework SDK's report of approval form definitions.
package com.dratador.framework.sdk.approve.model.rpc;

import lombok.Data;

import java.util.List;

@Data
public class ApproveFormBeanDefinitionReportParam {

    private List<ApproveFormBeanDefinition> beanDefinitions;
}
