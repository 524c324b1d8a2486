/*
 * Abstract base class with no members; subclasses inherit only its type.
 */
package ru.privatix.lifenews.domain.api;

public abstract class EmptyBase2 {
}
