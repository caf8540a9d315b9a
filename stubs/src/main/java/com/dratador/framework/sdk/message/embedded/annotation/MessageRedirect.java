// Stand-in for the framework SDK's message redirect annotation.
package com.dratador.framework.sdk.message.embedded.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MessageRedirect {

    String link();

    String linkName() default "";
}
