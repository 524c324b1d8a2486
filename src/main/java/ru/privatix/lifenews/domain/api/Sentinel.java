/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package ru.privatix.lifenews.domain.api;

public interface Sentinel {
}
