/*
 * Declares a one-method sink that receives a string, an int, a throwable, a byte array and a map.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Map;

public interface LogSink {
    void log(String str, int i, Throwable th, byte[] bArr, Map map);
}
