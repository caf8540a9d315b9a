// Stand-in for the framework SDK's link between a page and a model.
package com.dratador.framework.sdk.application.model;

import lombok.Data;

@Data
public class ApplicationPageModelDTO {

    private String id;

    private String pageId;

    private String modelId;
}
