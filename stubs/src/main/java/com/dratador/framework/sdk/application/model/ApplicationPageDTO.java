// Stand-in for the framework SDK's application page.
package com.dratador.framework.sdk.application.model;

import com.dratador.framework.sdk.enums.application.ApplicationPageTypeEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApplicationPageDTO {

    private String id;

    private String appCode;

    private String parentId;

    private String name;

    private ApplicationPageTypeEnum type;

    private String typeName;

    private String category;

    private String icon;

    private String link;

    private String component;

    private Integer sortOrder;

    private String json;

    private List<String> modelIds;

    private List<ApplicationPageModelDTO> models;
}
