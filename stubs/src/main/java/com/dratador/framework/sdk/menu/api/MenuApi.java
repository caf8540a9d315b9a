// Stand-in for the framework SDK's client of the platform menu service (the interface alone).
package com.dratador.framework.sdk.menu.api;

public interface MenuApi {
}
