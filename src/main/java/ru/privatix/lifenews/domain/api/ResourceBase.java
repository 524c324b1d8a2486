/*
 * Abstract class with no members, so it can only be subclassed.
 */
package ru.privatix.lifenews.domain.api;

public abstract class ResourceBase {}
