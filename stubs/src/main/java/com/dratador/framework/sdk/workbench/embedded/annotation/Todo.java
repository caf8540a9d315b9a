// Stand-in for the framework SDK's workbench to-do annotation; the workbench is outside this program, so nothing processes it.
package com.dratador.framework.sdk.workbench.embedded.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Todo {

    String businessName();

    String businessId();

    String appCode();

    String summary();

    String status();

    TaskUser completeUser();

    TaskUser appendUser();

    Redirect redirect();
}
