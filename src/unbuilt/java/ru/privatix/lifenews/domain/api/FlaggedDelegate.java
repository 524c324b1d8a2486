/*
 * Wraps a StreamingStateInfo delegate and reports itself enabled from an int flag, where 0 means
 * disabled and any other value means enabled.
 */
package ru.privatix.lifenews.domain.api;

public final class FlaggedDelegate extends DelegatingType {
    public final int flag;

    public FlaggedDelegate(StreamingStateInfo delegate, int flag) {
        super(delegate);
        ObjectChecks.checkNotNullParameter(delegate, "delegate");
        this.flag = flag;
    }

    @Override
    public boolean isEnabled() {
        switch (flag) {
            case 0: {
                return false;
            }
            default: {
                return true;
            }
        }
    }

    @Override
    public DelegatingTypeBase copyWith(StreamingStateInfo delegate) {
        // Copies normalize the flag to 0 or 1, so a flag of 5 is copied as 1 and isEnabled gives
        // the same answer.
        switch (flag) {
            case 0: {
                return new FlaggedDelegate(delegate, 0);
            }
            default: {
                return new FlaggedDelegate(delegate, 1);
            }
        }
    }
}
