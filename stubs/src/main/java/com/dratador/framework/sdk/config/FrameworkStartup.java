// Stand-in for the framework SDK's start-up: enables @Async and publishes SystemInitEvent once the program has started.
package com.dratador.framework.sdk.config;

import com.dratador.framework.sdk.context.event.SystemInitEvent;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableAsync
@Configuration
public class FrameworkStartup {

    @EventListener
    public void onReady(ApplicationReadyEvent event) {
        event.getApplicationContext().publishEvent(new SystemInitEvent(this));
    }
}
