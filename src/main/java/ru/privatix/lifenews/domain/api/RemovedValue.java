/*
 * Holds one LockFreeLinkedListNode in a final field and prints it as Removed[node]; it defines no
 * equality of its own.
 */
package ru.privatix.lifenews.domain.api;

public final class RemovedValue {

    public final kotlinx.coroutines.internal.LockFreeLinkedListNode value;

    public RemovedValue(kotlinx.coroutines.internal.LockFreeLinkedListNode value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Removed[" + value + "]";
    }
}
