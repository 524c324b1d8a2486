/*
 * Interface for any object that can report a single int value.
 */
package ru.privatix.lifenews.domain.api;

public interface NumberHolder {
    int getNumber();
}
