// Stand-in for the framework SDK's process widget permission.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveProcessPermissionDTO {

    private String widgetName;

    private String permissionType;
}
