/*
 * Single query reporting whether an implementing object has finished initialization.
 */
package ru.privatix.lifenews.domain.api;

public interface Initializable {
    boolean isInitialized();
}
