/*
 * Holds the outcome of an operation as a success flag, an optional message and an optional error.
 * SUCCESS is one shared instance with both of the latter left null.
 */
package ru.privatix.lifenews.domain.api;

public class Result2 {
    public static final Result2 SUCCESS = new Result2(true, null, null);
    public final boolean success;
    public final String message;
    public final Throwable error;

    public Result2(boolean success, String message, Exception error) {
        this.success = success;
        this.message = message;
        this.error = error;
    }

    public String getMessage() {
        return this.message;
    }
}
