// Stand-in for the framework SDK's domain of a caller.
package com.dratador.framework.sdk.enums.domain;

public enum DomainEnum {

    TENANT("租户");

    public final String description;

    DomainEnum(String description) {
        this.description = description;
    }
}
