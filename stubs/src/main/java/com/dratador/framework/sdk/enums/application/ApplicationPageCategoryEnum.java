// Stand-in for the framework SDK's application page category.
package com.dratador.framework.sdk.enums.application;

public enum ApplicationPageCategoryEnum {

    GENERAL
}
