/*
 * Abstract class with no members; subclasses inherit only the type.
 */
package ru.privatix.lifenews.domain.api;

public abstract class PlaceholderBase {}
