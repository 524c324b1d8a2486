/*
 * Mutable holder for a lifecycle CreationExtras value; hasNoExtras stays true until extras is
 * assigned.
 */
package ru.privatix.lifenews.domain.api;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationExtrasState {
    public CreationExtras extras;

    public final boolean hasNoExtras() {
        return this.extras == null;
    }
}
