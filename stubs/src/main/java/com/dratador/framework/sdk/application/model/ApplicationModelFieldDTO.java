// Stand-in for the framework SDK's business model field.
package com.dratador.framework.sdk.application.model;

import com.dratador.framework.sdk.enums.common.JavaFieldTypeEnum;
import com.dratador.framework.sdk.enums.common.TableFieldTypeEnum;
import com.dratador.framework.sdk.enums.scffold.ScaffoldQueryCompareTypeEnum;
import lombok.Data;

@Data
public class ApplicationModelFieldDTO {

    private String id;

    private String modelId;

    private String name;

    private JavaFieldTypeEnum type;

    private String typeName;

    private JavaFieldTypeEnum genericType;

    private String remark;

    private Boolean dbTableField;

    private String length;

    private TableFieldTypeEnum dbTableFieldType;

    private Boolean nullable;

    private Boolean queryField;

    private ScaffoldQueryCompareTypeEnum compareType;

    private String compareTypeName;

    private Boolean syncWithDatasource;

    private Integer sortOrder;
}
