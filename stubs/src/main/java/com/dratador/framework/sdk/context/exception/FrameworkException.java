// Stand-in for the framework SDK's business exception, carrying a message key.
package com.dratador.framework.sdk.context.exception;

public class FrameworkException extends RuntimeException {

    public FrameworkException(FrameworkExceptionInfo info) {
        super(info.message());
    }

    public FrameworkException(String message) {
        super(message);
    }
}
