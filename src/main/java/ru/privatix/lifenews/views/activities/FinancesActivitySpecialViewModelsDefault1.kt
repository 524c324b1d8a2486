/*
 * Supplies the activity's default ViewModelProvider.Factory as the factory used when creating view
 * models scoped to that activity.
 */
package ru.privatix.lifenews.views.activities

import androidx.activity.ComponentActivity

internal class FinancesActivitySpecialViewModelsDefault1(val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
