/*
 * Key-value attribute that compares and hashes by both strings and prints as
 * CustomAttribute{key=..., value=...}.
 */
package ru.privatix.lifenews.domain.api;

import unnamed.UiHelpers;

public final class CustomAttribute extends AttributeEntry {
    public final String key;
    public final String value;
    public CustomAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AttributeEntry) {
            AttributeEntry that = (AttributeEntry) o;
            return this.key.equals(((CustomAttribute) that).key) && this.value.equals(((CustomAttribute) that).value);
        }
        return false;
    }
    @Override
    public int hashCode() {
        // The hash mixes key and then value with the multiplier 1000003, covering the same two
        // fields that equals compares. Both calls dereference key and value, so both must be
        // non-null.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= key.hashCode();
        h$ *= 1000003;
        h$ ^= value.hashCode();
        return h$;
    }
    @Override
    public String toString() {
        return UiHelpers.appendStrings(new StringBuilder("CustomAttribute{key=").append(key).append(", value="), value, "}");
    }
}
