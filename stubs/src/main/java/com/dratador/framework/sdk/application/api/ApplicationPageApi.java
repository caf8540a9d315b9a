// Stand-in for the framework SDK's page API of the application centre; carries the HTTP mappings
// of its implementing controller.
package com.dratador.framework.sdk.application.api;

import com.dratador.framework.sdk.application.model.ApplicationPageDTO;
import com.dratador.framework.sdk.application.model.ApplicationPageQueryParamDTO;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.web.annotation.PostRequest;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

public interface ApplicationPageApi {

    @PostRequest(order = 1, value = "/add", summary = "添加页面")
    R<ApplicationPageDTO> add(@RequestBody ApplicationPageDTO page);

    @PostRequest(order = 2, value = "/delete", summary = "删除页面")
    R<Object> delete(@RequestBody String id);

    @PostRequest(order = 3, value = "/update", summary = "更新页面")
    R<Object> update(@RequestBody ApplicationPageDTO page);

    @PostRequest(order = 4, value = "/list/page", summary = "分页查询页面")
    R<List<ApplicationPageDTO>> page(@RequestBody ApplicationPageQueryParamDTO queryParam);

    @PostRequest(order = 5, value = "/list/all", summary = "查询所有页面")
    R<List<ApplicationPageDTO>> all();

    @PostRequest(order = 6, value = "/detail", summary = "页面详情")
    R<ApplicationPageDTO> detail(@RequestBody String id);

    @PostRequest(order = 7, value = "/list/app-code", summary = "按应用编码查询页面")
    R<List<ApplicationPageDTO>> listByAppCode(@RequestBody String appCode);
}
