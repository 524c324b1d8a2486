/*
 * Annotation kept at runtime that carries a single optional string value.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label {

    String value() default "";
}
