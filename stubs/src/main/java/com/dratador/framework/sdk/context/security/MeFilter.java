// Stand-in for the framework SDK's sign-in filter: binds the identity headers of each request to Me,
// and hands the caller on to work the request starts asynchronously.
package com.dratador.framework.sdk.context.security;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.springframework.core.task.TaskDecorator;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component
public class MeFilter extends OncePerRequestFilter implements TaskDecorator {

    private static final List<String> HEADERS = List.of(Me.USER_ID, Me.USER_NAME, Me.USERNAME, Me.TENANT_CODE, Me.APP_CODE, Me.DOMAIN_CODE);

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        Map<String, String> caller = new HashMap<>();
        HEADERS.forEach(header -> caller.put(header, request.getHeader(header)));
        Me.bind(caller);
        try {
            chain.doFilter(request, response);
        } finally {
            Me.bind(null);
        }
    }

    @Override
    public Runnable decorate(Runnable task) {
        Map<String, String> caller = Me.caller();
        return () -> {
            Me.bind(caller);
            try {
                task.run();
            } finally {
                Me.bind(null);
            }
        };
    }
}
