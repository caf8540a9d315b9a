// Stand-in for the framework SDK's business model.
package com.dratador.framework.sdk.application.model;

import com.dratador.framework.sdk.enums.application.ApplicationModelStatusEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApplicationModelDTO {

    private String id;

    private String name;

    private String code;

    private String remark;

    private ApplicationModelStatusEnum status;

    private String statusName;

    private List<ApplicationModelFieldDTO> fields;

    private List<ApplicationModelRelationDTO> slaveModels;

    private List<ApplicationModelApiDTO> apis;
}
