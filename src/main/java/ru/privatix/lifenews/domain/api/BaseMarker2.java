/*
 * Declares an empty abstract class that carries no state and no methods.
 */
package ru.privatix.lifenews.domain.api;

public abstract class BaseMarker2 {}
