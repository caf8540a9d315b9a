// Stand-in for the framework SDK's web error handler: a FrameworkException answers success=false with its key.
package com.dratador.framework.sdk.context.exception;

import com.dratador.framework.sdk.core.response.R;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@Slf4j
@RestControllerAdvice
public class FrameworkExceptionHandler {

    @ExceptionHandler(FrameworkException.class)
    public R<Object> handle(FrameworkException e) {
        log.info("[{}] {}", e.getModuleName(), e.getMessage());
        return R.failure(e.getMessage());
    }
}
