// Stand-in for the framework SDK's log helper: one titled log line.
package com.dratador.framework.sdk.core.support;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class LogHelper {

    public static void info(String title, String format, Object... args) {
        log.info("[" + title + "] " + format, args);
    }
}
