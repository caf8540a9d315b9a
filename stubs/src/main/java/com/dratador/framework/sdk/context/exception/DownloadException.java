// Stand-in for the framework SDK's exception raised while writing a download.
package com.dratador.framework.sdk.context.exception;

public class DownloadException extends FrameworkException {

    public DownloadException(FrameworkExceptionInfo info) {
        super(info);
    }
}
