/*
 * Abstract class with no members, usable only as a base type.
 */
package ru.privatix.lifenews.domain.api;

public abstract class EmptyBase3 {
}
