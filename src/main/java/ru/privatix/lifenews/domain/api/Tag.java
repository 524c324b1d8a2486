/*
 * Declares an empty interface with no methods, used only as a type.
 */
package ru.privatix.lifenews.domain.api;

public interface Tag {
}
