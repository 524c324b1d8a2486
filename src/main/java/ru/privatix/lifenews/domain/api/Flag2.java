/*
 * Declares an empty interface that carries no methods or constants.
 */
package ru.privatix.lifenews.domain.api;

public interface Flag2 {
}
