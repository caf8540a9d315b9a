// Stand-in for the framework SDK's approval form API; carries the HTTP mapping of its implementing controller.
package com.dratador.framework.sdk.approve.api;

import com.dratador.framework.sdk.approve.model.rpc.ApproveFormBeanDefinitionReportParam;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.web.annotation.PostRequest;
import org.springframework.web.bind.annotation.RequestBody;

public interface ApproveFormApi {

    @PostRequest(order = 100, value = "/report", summary = "上报审批表单定义")
    R<Object> report(@RequestBody ApproveFormBeanDefinitionReportParam reportParam);
}
