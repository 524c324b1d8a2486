/*
 * Immutable holder that keeps an Android Context together with two ContextComponent references,
 * all set once by the constructor.
 */
package ru.privatix.lifenews.domain.api;

import android.content.Context;

public final class ContextHolder {
    public final Context context;
    public final ContextComponent primary;
    public final ContextComponent secondary;

    public ContextHolder(Context context, ContextComponent primary, ContextComponent secondary) {
        this.context = context;
        this.primary = primary;
        this.secondary = secondary;
    }
}
