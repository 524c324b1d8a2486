/*
 * Declares an abstract class with no members, adding nothing beyond what Object provides.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractMarker {
}
