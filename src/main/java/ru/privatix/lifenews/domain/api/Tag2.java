/*
 * Declares an empty interface with no members to implement.
 */
package ru.privatix.lifenews.domain.api;

public interface Tag2 {}
