/*
 * Pairs a value with a fall-through flag; toString prints FALL_THROUGH when flagged, else
 * String.valueOf(value), so a null value prints null.
 */
package ru.privatix.lifenews.domain.api;

public final class SwitchLabel {
    public final boolean fallThrough;
    public final Object value;

    public SwitchLabel(Object value, boolean fallThrough) {
        this.value = value;
        this.fallThrough = fallThrough;
    }

    @Override
    public final String toString() {
        if (this.fallThrough) {
            return "FALL_THROUGH";
        }
        return String.valueOf(this.value);
    }
}
