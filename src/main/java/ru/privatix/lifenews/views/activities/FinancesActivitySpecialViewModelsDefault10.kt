/*
 * Returns the activity's default view model factory, serving as the factory provider for another
 * view model owned by the activity.
 */
package ru.privatix.lifenews.views.activities

import androidx.activity.ComponentActivity

internal class FinancesActivitySpecialViewModelsDefault10(val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
