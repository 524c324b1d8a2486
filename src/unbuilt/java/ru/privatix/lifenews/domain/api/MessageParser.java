package ru.privatix.lifenews.domain.api;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

/**
 * Implementations build a message from coded input and use the registry to resolve extensions.
 */
public interface MessageParser {
    /**
     * Parses the input using the given extension registry.
     *
     * @throws InvalidProtocolBufferException
     *     Thrown when the data is invalid.
     */
    public Object parseFrom(
            ProtoCodedInput input, ProtoExtensionRegistry extensionRegistry)
            throws InvalidProtocolBufferException;
}
