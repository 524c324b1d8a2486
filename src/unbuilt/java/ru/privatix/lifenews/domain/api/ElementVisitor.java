/*
 * Declares per-field operations keyed by a FieldDescriptor, most also taking an int position; it
 * holds no state and fixes no order of calls.
 */
package ru.privatix.lifenews.domain.api;

public interface ElementVisitor {
    void close(FieldDescriptor fieldDescriptor);

    /**
     * Both read methods return Object, so callers must cast the result.
     */
    Object readValue(FieldDescriptor fieldDescriptor, int i, ValueDeserializer deserializer, Object obj);

    /**
     * Has the same parameters as readValue, so implementations alone decide how the two differ.
     */
    Object readValueAt(FieldDescriptor fieldDescriptor, int i, ValueDeserializer deserializer, Object obj);

    int size(FieldDescriptor fieldDescriptor);

    String toText(FieldDescriptor fieldDescriptor, int i);

    boolean hasMore(FieldDescriptor fieldDescriptor, int i);

    void release();

    int indexOf(FieldDescriptor fieldDescriptor, int i);
}
