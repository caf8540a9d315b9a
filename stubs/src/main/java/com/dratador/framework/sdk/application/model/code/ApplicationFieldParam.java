// Stand-in for the framework SDK's field of a code generation template.
package com.dratador.framework.sdk.application.model.code;

import lombok.Data;

@Data
public class ApplicationFieldParam {

    private String name;

    private String upperCamelName;

    private String snakeCaseName;

    private String modifier;

    private String remark;

    private String queryName;

    private String upperCamelQueryName;

    private String compareType;

    private String condition;

    private ApplicationModelCodeGenParam relateModel;
}
