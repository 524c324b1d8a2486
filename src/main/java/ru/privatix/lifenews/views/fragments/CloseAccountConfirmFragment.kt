/*
 * Shows a two-stage account-closing confirmation screen and reports the user's choice to the
 * parent as a fragment result under "confirmFragment", with the choice in its "result" entry. The
 * stage is read from the "argState" argument in onCreate and then decides both the button labels
 * and the value each click sends.
 */
package ru.privatix.lifenews.views.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import ru.privatix.lifenews.R
import ru.privatix.lifenews.databinding.FragmentCloseAccountConfirmBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import ru.privatix.lifenews.domain.api.onClick

class CloseAccountConfirmFragment : Fragment(R.layout.fragment_close_account_confirm) {

    companion object

    private val binding by viewBinding(FragmentCloseAccountConfirmBinding::bind)
    private var state: String? = "provideAlternative"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments exist but lack "argState", state becomes null and neither button sends a
        // result; with no arguments the default "provideAlternative" stays.
        arguments?.let { state = it.getString("argState") }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Any other state keeps the layout's own texts.
            if (state == "finalConsent") {
                caTitle.text = getString(R.string.close_account_final_consent)
                caDescription.text = getString(R.string.close_account_final_consent_description)
                caButtonPrimary.text = getString(R.string.close_account)
                caButtonSecondary.text = getString(R.string.action_delete_all_materials)
            }

            caButtonPrimary.onClick {
                // Both stages can send "removeMaterials", so a listener cannot tell which stage
                // sent it.
                if (state == "provideAlternative") {
                    setFragmentResult("confirmFragment", bundleOf("result" to "removeMaterials"))
                } else
                if (state == "finalConsent") {
                    setFragmentResult("confirmFragment", bundleOf("result" to "closeAccount"))
                }
            }

            caButtonSecondary.onClick {
                if (state == "provideAlternative") {
                    setFragmentResult("confirmFragment", bundleOf("result" to "proceedToFeedback"))
                } else
                if (state == "finalConsent") {
                    setFragmentResult("confirmFragment", bundleOf("result" to "removeMaterials"))
                }
            }
        }
    }
}
