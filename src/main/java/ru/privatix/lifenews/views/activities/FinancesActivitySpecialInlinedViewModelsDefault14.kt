/*
 * Returns the activity's viewModelStore each time it is invoked, so the store is looked up at call
 * time, not construction.
 */
package ru.privatix.lifenews.views.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class FinancesActivitySpecialInlinedViewModelsDefault14(
	private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
	override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
