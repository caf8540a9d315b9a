// Stand-in for the framework SDK's code generation request.
package com.dratador.framework.sdk.application.model;

import lombok.Data;

import java.util.List;

@Data
public class ApplicationCodeGenParamDTO {

    private List<String> modelIds;

    private String packageName;
}
