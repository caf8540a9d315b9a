// Stand-in for the framework SDK's model of a code generation template.
package com.dratador.framework.sdk.application.model.code;

import lombok.Data;

import java.util.List;

@Data
public class ApplicationModelCodeGenParam {

    private String groupId;

    private String artifactId;

    private String packageName;

    private String author;

    private String modelName;

    private String modelCode;

    private String hyphenModelCode;

    private String upperCamelModelCode;

    private String snakeCaseModelCode;

    private String dbTableSerialVersionUid;

    private String modelSerialVersionUid;

    private String queryParamSerialVersionUid;

    private List<ApplicationFieldParam> dbTableFields;

    private List<ApplicationFieldParam> modelFields;

    private List<ApplicationFieldParam> queryFields;

    private List<ApplicationFieldParam> slaveFields;

    private Boolean slaveModel;

    private String masterModelCode;

    private String upperCamelMasterModelCode;

    private String foreignKeyFieldName;

    private String upperCamelForeignKeyFieldName;

    private String queryExecuteCondition;

    private Boolean relateToApprove;

    private String approveBusinessType;
}
