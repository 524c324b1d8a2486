/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package ru.privatix.lifenews.domain.api;

public interface Tagged {
}
