// Stand-in for the framework SDK's event published once the program has started.
package com.dratador.framework.sdk.context.event;

import org.springframework.context.ApplicationEvent;

public class SystemInitEvent extends ApplicationEvent {

    public SystemInitEvent(Object source) {
        super(source);
    }
}
