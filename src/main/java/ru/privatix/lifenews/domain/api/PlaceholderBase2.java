/*
 * An abstract class with no members; subclasses inherit nothing beyond Object.
 */
package ru.privatix.lifenews.domain.api;

public abstract class PlaceholderBase2 {
}
