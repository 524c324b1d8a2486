/*
 * Runtime-retained annotation giving a class a JSON:API resource type, a priority that defaults to
 * 100, and a serialization policy.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import moe.banana.jsonapi2.Policy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonApiResource {
    Policy policy() default Policy.SERIALIZATION_AND_DESERIALIZATION;

    int priority() default 100;

    String type();
}
