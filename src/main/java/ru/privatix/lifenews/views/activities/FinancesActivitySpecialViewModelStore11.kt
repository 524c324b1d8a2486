/*
 * Supplies the given activity's ViewModelStore, so view models held through it live as long as
 * that activity.
 */
package ru.privatix.lifenews.views.activities

import androidx.activity.ComponentActivity

internal class FinancesActivitySpecialViewModelStore11(val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
