/*
 * Declares an interface that extends EventBase and adds no members.
 */
package ru.privatix.lifenews.domain.api;

public interface EventSource extends EventBase {}
