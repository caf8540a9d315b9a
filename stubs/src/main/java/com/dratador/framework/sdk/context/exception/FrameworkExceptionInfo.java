// Stand-in for the framework SDK's error description: a message key and the module reporting it.
package com.dratador.framework.sdk.context.exception;

public interface FrameworkExceptionInfo {

    String message();

    String moduleName();
}
