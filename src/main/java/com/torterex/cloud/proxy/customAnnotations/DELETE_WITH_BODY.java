package com.torterex.cloud.proxy.customAnnotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

/**
 * This is a custom retrofit annotation that allows DELETE request
 * to contain a body.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@RestMethod(value = "DELETE", hasBody = true)
public @interface DELETE_WITH_BODY {
    /**
     * The path, given as with Retrofit's own DELETE; hasBody lets the method take a Body
     * parameter.
     */
    String value();
}
