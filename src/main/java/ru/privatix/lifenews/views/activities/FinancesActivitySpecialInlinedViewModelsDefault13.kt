/*
 * Supplies the activity's defaultViewModelProviderFactory as a no-argument function, reading the
 * property again on every call instead of capturing it at construction.
 */
package ru.privatix.lifenews.views.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class FinancesActivitySpecialInlinedViewModelsDefault13(
	private val activity: ComponentActivity
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
	override operator fun invoke(): ViewModelProvider.Factory =
		activity.defaultViewModelProviderFactory
}
