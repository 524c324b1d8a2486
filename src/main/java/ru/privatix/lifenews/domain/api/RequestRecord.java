/*
 * Key, value and timestamp record with pinned and expiry settings; dirty is the only field that
 * can change after construction, and it always starts false.
 */
package ru.privatix.lifenews.domain.api;

public final class RequestRecord {
    public final String key;
    public final String value;
    public final long timestamp;
    public boolean dirty;
    public final boolean pinned;
    public final long expiry;

    /**
     * Defaults pinned to false and expiry to 0.
     */
    public RequestRecord(String key, String value, long timestamp) {
        this(key, value, timestamp, false, 0L);
    }

    public RequestRecord(String key, String value, long timestamp, boolean pinned, long expiry) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
        this.dirty = false;
        this.pinned = pinned;
        this.expiry = expiry;
    }
}
