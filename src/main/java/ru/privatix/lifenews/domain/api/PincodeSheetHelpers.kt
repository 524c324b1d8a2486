package ru.privatix.lifenews.domain.api

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.privatix.lifenews.data.repository.BiometryAuthManagerImpl
import ru.privatix.lifenews.views.fragments.PincodeConfirmFragment

/**
 * Base of the PIN sheet. No Hilt component is generated, so it sets the sheet's biometry manager on
 * attach, on the host activity and the Keystore cipher provider.
 */
abstract class BaseDialogFragment2 : BottomSheetDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as PincodeConfirmFragment).biometryAuthManager = BiometryAuthManagerImpl(requireActivity(), AndroidKeyStoreCipherProvider())
    }
}

/** Runs [onEnd] when an animation ends. */
class AnimatorEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = onEnd()
}

/** Rounds the view's corners by [radius] px; mode 1 rounds the top corners only (a bottom sheet). */
class RoundedOutlineProvider(private val radius: Int, private val mode: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val bottom = if (mode == 1) view.height + radius else view.height
        outline.setRoundRect(0, 0, view.width, bottom, radius.toFloat())
    }
}

/** Posted on the PIN sheet's container once it is laid out: mode 4 lets the container take the sheet's full height. */
internal class PromptRunnable(private val fragment: PincodeConfirmFragment, private val sheet: View, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 4 && fragment.isAdded) {
            sheet.layoutParams = sheet.layoutParams.apply { height = android.view.ViewGroup.LayoutParams.MATCH_PARENT }
        }
    }
}
