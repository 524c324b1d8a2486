/*
 * Abstract base class that declares no members and adds no behavior of its own.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractBase {
}
