/*
 * Holds a mutable amount paired with a required requisite string, with data-class helpers for
 * defaulted construction, copying, equality and hashing.
 */
package ru.privatix.lifenews.domain.api;

public final class FormData {
    public int amount;
    public final String requisite;

    public FormData(int i, String requisite) {
        KotlinChecks.checkNotNullParameter(requisite, "requisite");
        this.amount = i;
        this.requisite = requisite;
    }

    public FormData(int i, String str, int i2) {
        // The first argument acts as the defaults mask. Bit value 2 substitutes an empty
        // requisite, and the amount is always 0. For example, (2, null, 0) yields amount 0 and
        // requisite "".
        this(0, (i & 2) != 0 ? "" : str);
    }

    /**
     * Copies with per-field defaults: mask bit 1 keeps the old amount and bit 2 keeps the old
     * requisite. For example, copy$default(f, 7, null, 2) gives amount 7 with f's requisite.
     */
    public static FormData copy$default(FormData formData, int i, String str, int i2) {
        if ((i2 & 1) != 0) {
            i = formData.amount;
        }
        if ((i2 & 2) != 0) {
            str = formData.requisite;
        }
        KotlinChecks.checkNotNullParameter(str, "requisite");
        return new FormData(i, str);
    }

    @Override
    public final int hashCode() {
        // Combines amount times 31 with the requisite hash, using the same two fields that equals
        // compares.
        return this.requisite.hashCode() + (Integer.hashCode(this.amount) * 31);
    }

    @Override
    public final String toString() {
        return "FormData(amount=" + this.amount + ", requisite=" + this.requisite + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormData)) {
            return false;
        }
        FormData formData = (FormData) obj;
        if (this.amount != formData.amount) {
            return false;
        }
        return KotlinChecks.areEqual(this.requisite, formData.requisite);
    }
}
