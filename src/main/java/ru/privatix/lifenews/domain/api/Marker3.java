/*
 * Declares an empty marker interface with no members to implement.
 */
package ru.privatix.lifenews.domain.api;

public interface Marker3 {}
