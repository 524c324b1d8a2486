/*
 * Interface with no methods, serving only as a type to tag classes.
 */
package ru.privatix.lifenews.domain.api;

public interface MarkerInterface { }
