/*
 * ChunkedPacket subclass that adds nothing of its own.
 */
package ru.privatix.lifenews.domain.api;

public final class StreamBuffer extends ChunkedPacket { }
