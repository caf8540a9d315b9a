// Stand-in for the framework SDK's datasource table.
package com.dratador.framework.sdk.datasource.model;

import lombok.Data;

import java.util.List;

@Data
public class DatasourceTableDTO {

    private String name;

    private String description;

    private List<DatasourceTableFieldDTO> fields;
}
