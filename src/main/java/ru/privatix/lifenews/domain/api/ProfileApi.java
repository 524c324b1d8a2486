/*
 * Marker interface that adds no members beyond those it inherits from Flag.
 */
package ru.privatix.lifenews.domain.api;

public interface ProfileApi extends Flag {
}
