/*
 * Closed state whose equality, hash and text form all depend only on its cause.
 */
package ru.privatix.lifenews.domain.api;

/**
 * Closed state holding an optional cause, or `null` if none was given.
 */
public final class ClosedWithCause extends ResultState {
    public final Throwable cause;

    public ClosedWithCause(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public boolean equals(Object other) {
        // Only another ClosedWithCause can be equal, and only when ObjectChecks.areEqual accepts
        // the two causes.
        return other instanceof ClosedWithCause && ObjectChecks.areEqual(this.cause, ((ClosedWithCause) other).cause);
    }

    @Override
    public int hashCode() {
        Throwable cause = this.cause;
        // A missing cause hashes to 0.
        return cause != null ? cause.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Closed(" + cause + ")";
    }
}
