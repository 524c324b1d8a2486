/*
 * Empty marker interface; it declares no members and adds no behaviour.
 */
package ru.privatix.lifenews.domain.api;

public interface Marker5 {}
