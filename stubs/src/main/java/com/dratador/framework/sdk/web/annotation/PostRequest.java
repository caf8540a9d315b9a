// Stand-in for the framework SDK's POST mapping annotation.
package com.dratador.framework.sdk.web.annotation;

import org.springframework.core.annotation.AliasFor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@RequestMapping(method = RequestMethod.POST)
public @interface PostRequest {

    @AliasFor(annotation = RequestMapping.class, attribute = "path")
    String[] value();

    int order() default 0;

    String summary() default "";

    String description() default "";
}
