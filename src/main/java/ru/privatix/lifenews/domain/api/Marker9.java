/*
 * Declares an empty interface that asks nothing of the classes implementing it.
 */
package ru.privatix.lifenews.domain.api;

public interface Marker9 {}
