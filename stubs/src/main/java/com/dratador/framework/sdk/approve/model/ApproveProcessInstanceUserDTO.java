// Stand-in for the framework SDK's process instance user.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveProcessInstanceUserDTO {

    private String id;

    private String formId;

    private String processId;

    private String nodeId;

    private String formInstanceId;

    private String processInstanceId;

    private String processInstanceNodeId;

    private String userId;

    private String userName;

    private String userAvatar;

    private String status;

    private Integer sortOrder;
}
