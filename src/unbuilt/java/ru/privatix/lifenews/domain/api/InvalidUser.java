/*
 * Singleton error value with no payload: equality is by type, the hash is constant and toString
 * returns the class name.
 */
package ru.privatix.lifenews.domain.api;

public final class InvalidUser extends ErrorType {
    public static final int $stable = 0;
    public static final InvalidUser INSTANCE = new InvalidUser();

    private InvalidUser() {
        super(null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any InvalidUser instance counts as equal, which stays consistent with the fixed hash
        // code below.
        return !(other instanceof InvalidUser) ? false : true;
    }

    @Override
    public int hashCode() {
        return 2141148269;
    }

    @Override
    public String toString() {
        return "InvalidUser";
    }
}
