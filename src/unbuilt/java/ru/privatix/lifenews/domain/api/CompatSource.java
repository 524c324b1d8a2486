/*
 * Interface adding no members of its own to BaseSource; it serves only as a distinct type.
 */
package ru.privatix.lifenews.domain.api;

public interface CompatSource extends BaseSource {
}
