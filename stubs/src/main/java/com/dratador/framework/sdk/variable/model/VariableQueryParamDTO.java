// Stand-in for the framework SDK's system variable query parameters.
package com.dratador.framework.sdk.variable.model;

import com.dratador.framework.sdk.base.model.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class VariableQueryParamDTO extends PageParam {

    private String name;

    private String variableKey;

    private String variableValue;

    private String type;
}
