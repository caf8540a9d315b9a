// Stand-in for the framework SDK's message annotation @UserReceiver.
package com.dratador.framework.sdk.message.embedded.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UserReceiver {

    String description() default "";
}
