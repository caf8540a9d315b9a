// Stand-in for the framework SDK's sign-in context: the caller comes from the identity request headers.
package com.dratador.framework.sdk.context.security;

import java.util.Map;

public class Me {

    public static final String USER_ID = "X-User-Id";
    public static final String USER_NAME = "X-User-Name";
    public static final String USERNAME = "X-Username";
    public static final String TENANT_CODE = "X-Tenant-Code";
    public static final String APP_CODE = "X-App-Code";
    public static final String DOMAIN_CODE = "X-Domain-Code";

    private static final ThreadLocal<Map<String, String>> CALLER = new ThreadLocal<>();

    /**
     * Binds the caller (header name to value) to the current thread; null unbinds it.
     */
    public static void bind(Map<String, String> caller) {
        if (null == caller) {
            CALLER.remove();
        } else {
            CALLER.set(caller);
        }
    }

    public static Map<String, String> caller() {
        return CALLER.get();
    }

    private static String get(String header) {
        Map<String, String> caller = CALLER.get();
        return null == caller ? null : caller.get(header);
    }

    public static String id() {
        return get(USER_ID);
    }

    public static String name() {
        return get(USER_NAME);
    }

    public static String username() {
        return get(USERNAME);
    }

    public static String tenantCode() {
        return get(TENANT_CODE);
    }

    public static String appCode() {
        return get(APP_CODE);
    }

    public static String domainCode() {
        return get(DOMAIN_CODE);
    }
}
