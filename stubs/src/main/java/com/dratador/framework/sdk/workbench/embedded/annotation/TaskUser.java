// Stand-in for the framework SDK's workbench task user annotation.
package com.dratador.framework.sdk.workbench.embedded.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TaskUser {

    boolean loginUser() default false;

    String userId() default "";
}
