// Stand-in for the framework SDK's approval form summary.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.enums.approve.ApproveFormTypeEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApproveFormBasicDTO {

    private String id;

    private String groupId;

    private String name;

    private ApproveFormTypeEnum type;

    private String typeName;

    private String businessType;

    private String status;

    private String statusName;

    private Boolean visible;

    private Boolean customizeInitiator;

    private Boolean configured;

    private Boolean latestVersion;

    private Integer versionNo;

    private Integer sortOrder;

    private List<ApproveFormInitiatorDTO> initiators;

    private List<ApproveFormManagerDTO> managers;

    private Boolean manageByCurrentUser;
}
