// Stand-in for the framework SDK's platform menus with their permission codes.
package com.dratador.framework.sdk.enums.system.menu;

public enum PlatformMenuEnum {

    APPROVE_CONFIG("审批配置", "approve-config");

    public final String description;

    private final String permissionCode;

    PlatformMenuEnum(String description, String permissionCode) {
        this.description = description;
        this.permissionCode = permissionCode;
    }

    public String permissionCode() {
        return this.permissionCode;
    }
}
