/*
 * Empty abstract base class declaring no fields or methods of its own.
 */
package ru.privatix.lifenews.domain.api;

public abstract class EmptyBase {
}
