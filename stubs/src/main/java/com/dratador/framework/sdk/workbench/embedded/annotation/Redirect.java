// Stand-in for the framework SDK's workbench redirect annotation.
package com.dratador.framework.sdk.workbench.embedded.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Redirect {

    String link();

    String param() default "";
}
