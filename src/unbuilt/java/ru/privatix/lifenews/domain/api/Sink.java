/*
 * Byte sink that accepts writes from a buffer, with flushing, closing and a timeout.
 */
package ru.privatix.lifenews.domain.api;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    void write(Buffer3 source, long byteCount);

    @Override void flush();

    SinkTimeout timeout();

    @Override void close();
}
