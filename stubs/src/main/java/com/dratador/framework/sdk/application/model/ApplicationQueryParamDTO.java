// Stand-in for the framework SDK's model query parameters.
package com.dratador.framework.sdk.application.model;

import com.dratador.framework.sdk.base.model.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApplicationQueryParamDTO extends PageParam {

    private String name;

    private String status;
}
