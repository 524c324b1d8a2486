/*
 * Produces CreationExtras on demand: a non-null result from extrasProducer wins, and a missing
 * producer or a null result gives the activity's defaultViewModelCreationExtras instead.
 */
package ru.privatix.lifenews.views.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class FinancesActivitySpecialInlinedViewModelsDefault15(
	private val extrasProducer: (() -> CreationExtras?)?,
	private val activity: ComponentActivity
) : Lambda<CreationExtras>(0), () -> CreationExtras {
	override operator fun invoke(): CreationExtras =
		(extrasProducer?.invoke() as CreationExtras?) ?: activity.defaultViewModelCreationExtras
}
