/*
 * Declares a Closeable subtype that adds no methods of its own.
 */
package ru.privatix.lifenews.domain.api;

import java.io.Closeable;

public interface ResourceHandle extends Closeable {}
