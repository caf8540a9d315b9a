// Stand-in for the framework SDK's platform menus with their permission codes.
package com.dratador.framework.sdk.enums.system.menu;

public enum PlatformMenuEnum {

    APPROVE_CONFIG("approve-config");

    private final String permissionCode;

    PlatformMenuEnum(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public String permissionCode() {
        return this.permissionCode;
    }
}
