/*
 * Declares an annotation type with no elements, so uses carry no values.
 */
package ru.privatix.lifenews.domain.api;

public @interface ApiAnnotation {
}
