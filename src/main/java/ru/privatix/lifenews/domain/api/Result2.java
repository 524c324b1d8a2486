package ru.privatix.lifenews.domain.api;

public class Result2 {
    /**
     * Shared success instance; failures carry a message and causing exception.
     */
    public static final Result2 SUCCESS = new Result2(true, null, null);
    public final boolean success;
    public final String message;
    public final Throwable error;

    public Result2(boolean z, String str, Exception exc) {
        this.success = z;
        this.message = str;
        this.error = exc;
    }

    public String getMessage() {
        return this.message;
    }
}
