/*
 * Declares a final, memberless class that can be created but not subclassed.
 */
package ru.privatix.lifenews.domain.api;

public final class ApiPlaceholder {
}
