/*
 * Annotation kept at runtime, so reflection can read its single string value.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label2 {

    String value() default "";
}
