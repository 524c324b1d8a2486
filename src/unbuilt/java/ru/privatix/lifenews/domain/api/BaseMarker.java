/*
 * Adds no members to BaseInterface; it only gives that contract a further type.
 */
package ru.privatix.lifenews.domain.api;

public interface BaseMarker extends BaseInterface {}
