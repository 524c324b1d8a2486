/*
 * An abstract subclass of MaterialIntent that adds no members of its own.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractBaseModel extends MaterialIntent {
}
