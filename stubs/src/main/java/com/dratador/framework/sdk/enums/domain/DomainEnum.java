// Stand-in for the framework SDK's domain of a caller.
package com.dratador.framework.sdk.enums.domain;

public enum DomainEnum {

    TENANT
}
