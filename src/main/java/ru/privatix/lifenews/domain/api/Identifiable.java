/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package ru.privatix.lifenews.domain.api;

public interface Identifiable {
}
