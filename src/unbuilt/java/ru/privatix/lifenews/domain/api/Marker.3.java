/*
 * Marker interface that declares no members, so implementing it adds no behaviour.
 */
package ru.privatix.lifenews.domain.api;

public interface Marker {

}
