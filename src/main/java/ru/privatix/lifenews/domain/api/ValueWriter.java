/*
 * Writer contract for booleans and strings; each call returns a ValueWriter for chaining.
 */
package ru.privatix.lifenews.domain.api;

import java.io.IOException;

public interface ValueWriter {

    public ValueWriter add(boolean value) throws IOException;

    public ValueWriter writeString(String s) throws IOException;
}
