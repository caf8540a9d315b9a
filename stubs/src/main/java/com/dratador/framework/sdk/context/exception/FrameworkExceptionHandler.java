// Stand-in for the framework SDK's web error handler: a FrameworkException answers success=false with its key.
package com.dratador.framework.sdk.context.exception;

import com.dratador.framework.sdk.core.response.R;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class FrameworkExceptionHandler {

    @ExceptionHandler(FrameworkException.class)
    public R<Object> handle(FrameworkException e) {
        return R.failure(e.getMessage());
    }
}
