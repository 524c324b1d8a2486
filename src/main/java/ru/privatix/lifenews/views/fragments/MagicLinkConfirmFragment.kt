/*
 * Shows a bottom sheet for confirming a magic link sent to an e-mail address, with buttons to
 * cancel or go back, open a mail app and, when allowed, confirm by SMS. show() creates the
 * fragment, sets its callback and packs the e-mail, cancel mode and alternative methods into
 * arguments. onViewCreated reads those arguments back to label the buttons, highlight the address
 * and report the sent link. showLoading swaps the content for a progress bar.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.AuthPromptRunnable
import ru.privatix.lifenews.domain.api.BaseBottomSheetFragment2
import ru.privatix.lifenews.domain.api.MagicLinkCallback2
import ru.privatix.lifenews.domain.api.MagicLinkClickListener
import ru.privatix.lifenews.domain.api.RoundedOutlineProvider
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import ru.privatix.lifenews.repositories.ConfirmationMethod
import ru.privatix.lifenews.utils.extensions.resolveThemeAttribute

class MagicLinkConfirmFragment : BaseBottomSheetFragment2() {

    companion object {
        val TAG: String = MagicLinkConfirmFragment::class.simpleName.toString()

        /** Shows the sheet for [email]; [altMethods] other than SMS are not offered, [isCancelable] picks Cancel or Back. */
        fun show(fragmentManager: FragmentManager, callback: MagicLinkCallback2, email: String, altMethods: List<ConfirmationMethod>, isCancelable: Boolean) =
            MagicLinkConfirmFragment().apply {
                this.callback = callback
                // Methods are stored by enum name in a string list, and onViewCreated maps them
                // back to entries.
                arguments = bundleOf("email" to email, "is_cancelable" to isCancelable, "alt_confirm_methods" to ArrayList(altMethods.map { it.name }))
            }.also { it.show(fragmentManager, TAG) }
    }

    /**
     * Set only by show(), so a fragment recreated by the system has it uninitialized; every use is
     * guarded with isInitialized.
     */
    lateinit var callback: MagicLinkCallback2

    val binding by viewBinding(MagicLinkConfirmBinder)

    override fun getTheme(): Int {
        return R.style.AppTheme_CustomBottomSheetDialogTheme
    }

    override fun onCancel(dialog: DialogInterface) {
        // When the sheet is not cancelable, cancelling it also pops the activity's fragment back
        // stack before the usual cancel handling.
        if (!requireArguments().getBoolean("is_cancelable")) {
            activity?.supportFragmentManager?.popBackStack()
        }
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.AppTheme_CustomBottomSheetDialogTheme).apply {
            behavior.apply {
                // halfExpandedRatio 0.95 makes the half-expanded state fill 95% of the parent, and
                // with dragging off the user cannot resize or swipe the sheet.
                state = BottomSheetBehavior.STATE_HALF_EXPANDED
                halfExpandedRatio = 0.95f
                isDraggable = false
            }
        }.also {
            // Sets the DialogFragment's own cancelable flag to false for every instance; this is
            // independent of the is_cancelable argument, which only picks the button label and the
            // onCancel behaviour.
            isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_magic_link_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rounds the sheet's outline with the dimension radius and clips the content to it; with
        // no context, nothing is rounded.
        context?.resources?.getDimensionPixelOffset(R.dimen.bottom_sheet_corner_radius)
            ?.let {
                view.outlineProvider = RoundedOutlineProvider(it, 0)
                view.clipToOutline = true
            }

        binding.tvCancel.apply {
            text = getString(
                when (requireArguments().getBoolean("is_cancelable")) {
                    true -> R.string.cancel
                    else -> R.string.action_back
                }
            )
            // Each of the three buttons passes a different number to the shared listener.
            setOnClickListener(MagicLinkClickListener(this@MagicLinkConfirmFragment, 0))
        }

        binding.tvLaunchMailApp.setOnClickListener(MagicLinkClickListener(this@MagicLinkConfirmFragment, 1))

        val sentText = resources.getString(
            R.string.mem_magic_link_sent, requireArguments().getString("email", "")
        )
        // Highlight everything from the e-mail address to the end of the message
        binding.textViewMagicLinkSent.text = SpannableString(sentText).apply {
            // The span starts at the first occurrence of the e-mail; e.g. in a 40-character
            // message with the address at index 25, characters 25 to 39 are colored. An empty
            // e-mail is found at index 0 and colors the whole text.
            setSpan(
                ForegroundColorSpan(
                    requireContext().resolveThemeAttribute(
                        android.R.attr.textColorTertiary
                    )
                ),
                sentText.indexOf(requireArguments().getString("email", "")),
                sentText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // mapNotNull drops unknown names instead of failing, and a missing list leaves altMethods
        // null, which disables the SMS button.
        val altMethods = requireArguments().getStringArrayList("alt_confirm_methods")
            ?.mapNotNull { name -> ConfirmationMethod.entries.firstOrNull { it.name == name } }
        // A sheet that the system recreated has no callback: the link went out before, and the SMS choice is not offered.
        if (altMethods != null && ConfirmationMethod.SMS_OTP in altMethods && ::callback.isInitialized) {
            binding.tvConfirmByText.setOnClickListener(
                MagicLinkClickListener(this@MagicLinkConfirmFragment, 2)
            )
        } else {
            binding.tvConfirmByText.isEnabled = false
            binding.tvConfirmByText.text = "Проверьте папку спам"
        }

        // Fires on each view creation while the callback is set, so a recreated sheet does not
        // report the link.
        if (::callback.isInitialized) callback.onMagicLinkSent(requireArguments().getString("email", ""))

        // Assumes the container two levels up is a View; posting runs AuthPromptRunnable later on
        // the UI thread, after this method returns.
        val v = view.parent.parent as View
        v.post(AuthPromptRunnable(this, 15, v, view))
    }

    fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            // During loading the content goes INVISIBLE, so it keeps its space and the sheet keeps
            // its size; when loading ends the progress bar goes GONE.
            binding.hero.visibility = View.INVISIBLE
            binding.layout.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.layout.visibility = View.VISIBLE
            binding.hero.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }
}
