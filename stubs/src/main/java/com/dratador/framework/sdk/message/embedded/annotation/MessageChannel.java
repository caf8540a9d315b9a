// Stand-in for the framework SDK's message channel annotation.
package com.dratador.framework.sdk.message.embedded.annotation;

import com.dratador.framework.sdk.enums.message.MessageSendChannelEnum;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MessageChannel {

    MessageSendChannelEnum type();

    MessageRedirect redirect();
}
