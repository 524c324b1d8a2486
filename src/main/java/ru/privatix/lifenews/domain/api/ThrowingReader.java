package ru.privatix.lifenews.domain.api;

import java.io.Reader;

// Reader that must never actually be used
public final class ThrowingReader extends Reader {
    @Override
    public final void close() {
        // Even closing throws, so wrapping this reader in try-with-resources fails on exit.
        throw new AssertionError();
    }

    @Override
    public final int read(char[] cbuf, int off, int len) {
        throw new AssertionError();
    }
}
