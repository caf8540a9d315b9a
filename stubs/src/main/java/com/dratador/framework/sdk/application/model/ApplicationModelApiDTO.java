// Stand-in for the framework SDK's API of a model.
package com.dratador.framework.sdk.application.model;

import lombok.Data;

@Data
public class ApplicationModelApiDTO {

    private String uri;

    private String name;
}
