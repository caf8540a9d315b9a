// Stand-in for the framework SDK's cache key names.
package com.dratador.framework.sdk.cache.constants;

public class CacheConstants {

    public static String systemVariableFormat(String tenantCode) {
        return "system:variable:" + tenantCode;
    }
}
