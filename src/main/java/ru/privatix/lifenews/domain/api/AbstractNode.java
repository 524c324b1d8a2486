/*
 * Declares an empty abstract base class with no fields or methods.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractNode {
}
