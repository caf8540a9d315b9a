// Stand-in for the framework SDK's application model type.
package com.dratador.framework.sdk.enums.application;

public enum ApplicationModelTypeEnum {

    MASTER
}
