/*
 * An empty abstract class with no fields or methods of its own.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractHolder2 {
}
