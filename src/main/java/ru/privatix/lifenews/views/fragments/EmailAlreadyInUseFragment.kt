/*
 * Shows a bottom sheet whose only action is a cancel button that closes it. The dialog is created
 * with the custom bottom sheet theme, fully expanded and not draggable. The layout is inflated in
 * onCreateView, and the binding delegate then resolves the root and the cancel button from that
 * view. The companion exposes the class's simple name as a string.
 */
package ru.privatix.lifenews.views.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.privatix.lifenews.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragment
import ru.privatix.lifenews.domain.api.FragmentEmailAlreadyInUseBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class EmailAlreadyInUseFragment : BottomSheetFragment() {

    /**
     * All four views must exist, but only tvCancel is kept. The root must be a ConstraintLayout,
     * or the cast fails.
     */
    private val binding by viewBinding bind@{ root: View ->
        var missingId = R.id.imageView
        if (ViewBindings.findChildViewById<ImageView>(root, R.id.imageView) != null) {
            missingId = R.id.textView
            if (ViewBindings.findChildViewById<TextView>(root, R.id.textView) != null) {
                missingId = R.id.textView2
                if (ViewBindings.findChildViewById<TextView>(root, R.id.textView2) != null) {
                    missingId = R.id.tvCancel
                    val tvCancel = ViewBindings.findChildViewById<Button>(root, R.id.tvCancel)
                    if (tvCancel != null) {
                        return@bind FragmentEmailAlreadyInUseBinding(root as ConstraintLayout, tvCancel)
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
    }

    /**
     * Returns the same style that onCreateDialog passes to BottomSheetDialog, so the fragment
     * theme and the dialog match.
     */
    override fun getTheme(): Int = R.style.AppTheme_CustomBottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(
        requireContext(),
        R.style.AppTheme_CustomBottomSheetDialogTheme
    ).apply {
        // The sheet opens fully expanded and fits its content. With dragging off, the user cannot
        // swipe it down.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isFitToContents = true
        behavior.isDraggable = false
    }

    /**
     * Inflates the layout here because this fragment has no layout constructor. The binding
     * delegate reads this returned view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_email_already_in_use, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // cancel() runs any cancel listener before dismissing. The safe call does nothing if no
        // dialog is attached.
        binding.tvCancel.setOnClickListener { dialog?.cancel() }
    }

    companion object {
        /**
         * toString turns the nullable simpleName into a non-null String.
         */
        val tag = EmailAlreadyInUseFragment::class.simpleName.toString()
    }
}
