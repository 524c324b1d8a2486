/*
 * Interface adding no members of its own to those Extension declares.
 */
package ru.privatix.lifenews.domain.api;

public interface ApiContract extends Extension {
}
