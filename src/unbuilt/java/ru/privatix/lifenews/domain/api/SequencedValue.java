/*
 * Pairs a non-null tracked item with a mutable sequence number that starts at 0.
 */
package ru.privatix.lifenews.domain.api;

public final class SequencedValue {
    public long sequence;
    public final Object value;
    public SequencedValue(TrackedItem value) {
        this.value = value;
        CommonUtils.checkNotNull(value);
    }
}
