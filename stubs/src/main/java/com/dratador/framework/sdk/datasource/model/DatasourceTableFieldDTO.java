// Stand-in for the framework SDK's datasource table column.
package com.dratador.framework.sdk.datasource.model;

import lombok.Data;

@Data
public class DatasourceTableFieldDTO {

    private String name;

    private String comment;

    private String type;

    private Long length;

    private Boolean nullable;
}
