// The branches of DialogClickListener2 (first commit) that need screens not built yet, cut out unchanged: each goes
// back into DialogClickListener2.onClick's `when (func)` with its screen (0: media3's track dialog (branch 1, FinancesActivity's, is back in),
// else: SettingsSafetyFragment J21, replacing the placeholder `else -> {}`), with these imports.
package ru.privatix.lifenews.domain.api

import androidx.media3.ui.TrackSelectionDialogBuilder
import androidx.media3.ui.TrackSelectionView
import ru.privatix.lifenews.views.fragments.SettingsSafetyFragment

            // The dialog is asserted non-null here, unlike in the other branches.
            0 ->
                TrackSelectionDialogBuilder.a(
                    owner as TrackSelectionDialogBuilder,
                    other as TrackSelectionView,
                    dialog!!,
                    which
                )
            else -> {
                val fragment = owner as SettingsSafetyFragment
                val providerId = other as String
                fragment.linkAuthProviderViewModel.handleProvider(providerId)
                dialog?.dismiss()
            }
