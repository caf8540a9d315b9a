// Stand-in for the framework SDK's approval form manager.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveFormManagerDTO {

    private String id;

    private String formId;

    private String managerId;

    private String managerType;

    private String managerName;

    private Integer sortOrder;
}
