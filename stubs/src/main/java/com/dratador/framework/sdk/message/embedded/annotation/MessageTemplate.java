// Stand-in for the framework SDK's message template annotation: content holds ${field} placeholders.
package com.dratador.framework.sdk.message.embedded.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTemplate {

    String key();

    String name() default "";

    String businessKey() default "";

    String businessName() default "";

    boolean internal() default false;

    String content();

    MessageChannel[] channel() default {};
}
