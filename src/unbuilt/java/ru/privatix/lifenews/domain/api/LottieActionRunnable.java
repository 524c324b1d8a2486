/*
 * Runs one of two calls on a Lottie drawable, chosen by the action code given at construction.
 */
package ru.privatix.lifenews.domain.api;

public final class LottieActionRunnable implements PendingAction {
    public final int action;
    public final com.airbnb.lottie.a drawable;

    public LottieActionRunnable(com.airbnb.lottie.a drawable, int i) {
        this.action = i;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.drawable.k();
                return;
            // Every action other than 0 runs i(), so only 0 selects k().
            default:
                this.drawable.i();
                return;
        }
    }
}
