/*
 * Composable lambda that renders WithdrawScreen with the arguments captured at construction. The
 * whole screen can then be passed anywhere a @Composable () -> Unit is expected.
 */
package ru.privatix.lifenews.composables.screens.withdraw

import androidx.compose.runtime.Composable
import ru.privatix.lifenews.domain.api.BiometryAuthManager
import ru.privatix.lifenews.domain.api.FormData
import ru.privatix.lifenews.viewmodels.compose.WithdrawViewModel

private class WithdrawRecomposeContent(
    private val requisiteType: RequisiteType,
    private val suggestions: List<String>,
    private val vm: WithdrawViewModel,
    private val initialFormData: FormData?,
    private val biometryAuthManager: BiometryAuthManager
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WithdrawScreen(requisiteType, suggestions, vm, initialFormData, biometryAuthManager)
    }
}
