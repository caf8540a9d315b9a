/*
 * Base of the integration tests, which send requests to the running program over HTTP and also
 * call its services in-process. A caller is a map from the header names in Me to values: postBytes
 * sends it as request headers, while signIn binds the same map to Me for in-process calls. signOut
 * clears that binding after each test, so one test's identity never carries into the next.
 */
package com.dratador.platform;

import com.dratador.framework.sdk.context.security.Me;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Boots the whole program against the test database; tests act as the caller set through {@link #signIn}.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "DB_NAME=test")
public abstract class PlatformTest {

    /**
     * Derives a tenant-domain caller from the two ids, e.g. (u1, t1) gives name-u1, login-u1 and
     * app code app-t1; the map is mutable so tests can add headers such as X-App-Code.
     */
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

    @Autowired
    protected TestRestTemplate http;

    @Autowired
    public ObjectMapper objectMapper;

    /**
     * POSTs to the running program as the given caller: a String body goes as raw text, anything
     * else as JSON.
     */
    public byte[] postBytes(Map<String, String> caller, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        caller.forEach(headers::add);
        headers.setContentType(body instanceof String ? MediaType.TEXT_PLAIN : MediaType.APPLICATION_JSON);
        // Answers the raw body so a zip survives intact; post parses the same bytes as JSON.
        return this.http.postForObject(path, new HttpEntity<>(body, headers), byte[].class);
    }

    public JsonNode post(Map<String, String> caller, String path, Object body) {
        try {
            return this.objectMapper.readTree(this.postBytes(caller, path, body));
        } catch (IOException e) {
            // A body that is not JSON fails the test through this unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @AfterEach
    void signOut() {
        Me.bind(null);
    }
}
