/*
 * Empty interface that declares no methods.
 */
package ru.privatix.lifenews.domain.api;

public interface Flag {
}
