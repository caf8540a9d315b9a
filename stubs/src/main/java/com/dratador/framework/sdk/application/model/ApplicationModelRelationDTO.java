// Stand-in for the framework SDK's master-slave relation of a model.
package com.dratador.framework.sdk.application.model;

import lombok.Data;

@Data
public class ApplicationModelRelationDTO {

    private String id;

    private String modelId;

    private String modelName;

    private String masterModelId;

    private String foreignKeyFieldId;
}
