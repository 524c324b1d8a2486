/*
 * Declares a single operation that maps a stack trace to a filtered one.
 */
package ru.privatix.lifenews.domain.api;

public interface StackTraceFilter {
    StackTraceElement[] filter(StackTraceElement[] stackTraceElementArr);
}
