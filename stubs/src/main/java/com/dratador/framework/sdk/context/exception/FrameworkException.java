// Stand-in for the framework SDK's business exception, carrying a message key.
package com.dratador.framework.sdk.context.exception;

import lombok.Getter;

@Getter
public class FrameworkException extends RuntimeException {

    private final String moduleName;

    public FrameworkException(FrameworkExceptionInfo info) {
        super(info.message());
        this.moduleName = info.moduleName();
    }

    public FrameworkException(String message) {
        super(message);
        this.moduleName = "";
    }
}
