package com.dratador.platform;

import com.dratador.framework.sdk.context.security.Me;
import org.junit.jupiter.api.AfterEach;
import org.springframework.boot.test.context.SpringBootTest;

import java.util.HashMap;
import java.util.Map;

/**
 * Boots the whole program against the test database; tests act as the caller set through {@link #signIn}.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "DB_NAME=test")
public abstract class PlatformTest {

    protected static Map<String, String> caller(String userId, String tenantCode) {
        Map<String, String> caller = new HashMap<>();
        caller.put(Me.USER_ID, userId);
        caller.put(Me.USER_NAME, "name-" + userId);
        caller.put(Me.USERNAME, "login-" + userId);
        caller.put(Me.TENANT_CODE, tenantCode);
        caller.put(Me.APP_CODE, "app-" + tenantCode);
        caller.put(Me.DOMAIN_CODE, "TENANT");
        return caller;
    }

    protected static void signIn(String userId, String tenantCode) {
        Me.bind(caller(userId, tenantCode));
    }

    @AfterEach
    void signOut() {
        Me.bind(null);
    }
}
