// Stand-in for the framework SDK's page query parameters.
package com.dratador.framework.sdk.application.model;

import com.dratador.framework.sdk.base.model.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationPageQueryParamDTO extends PageParam {

    private String appCode;

    private String name;

    private String type;
}
