/*
 * Combines StatusCallback and StreamCallback into one interface without adding methods.
 */
package ru.privatix.lifenews.domain.api;

public interface StreamProvider extends StatusCallback, StreamCallback {}
