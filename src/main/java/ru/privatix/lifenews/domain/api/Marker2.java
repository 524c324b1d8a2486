/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package ru.privatix.lifenews.domain.api;

public interface Marker2 {}
