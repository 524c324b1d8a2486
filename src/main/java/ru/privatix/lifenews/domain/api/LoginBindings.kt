/*
 * Holds the views of the sign-in screens: the activity frame, the intro fragment with its provider
 * buttons and phone field, and the SMS code sheet. Each binding implements ViewBinding by
 * returning the root it was given. Only the intro binding has a bind() that looks up its own
 * views; the other two take views already found. The SMS binding's six code fields are declared in
 * the order Five, Four, One, Six, Three, Two, so positional callers must follow that order.
 */
package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.R

/** activity_login: the frame the sign-in fragments go into. */
class ActivityLoginBinding(private val rootView: FrameLayout, @JvmField val content: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView
}

/** fragment_login_intro: the sign-in buttons and the phone number field. */
class FragmentLoginIntroBinding(
    private val rootView: View,
    val btnGoogle: Button,
    val btnYandex: Button,
    val btnVk: Button,
    val btnApple: Button,
    val btnNumber: Button,
    val btnAnonymous: Button,
    val containerInputNumber: View,
    val edtInputNumber: EditText,
    val tvEnter: TextView,
    val tvTerms: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Each requireViewById throws at once if the id is missing from the view's tree, so the
         * binding never holds a null button. The explicit type arguments fix the class each view
         * is cast to.
         */
        fun bind(view: View) = FragmentLoginIntroBinding(
            view,
            ViewCompat.requireViewById<Button>(view, R.id.btnGoogle),
            ViewCompat.requireViewById<Button>(view, R.id.btnYandex),
            ViewCompat.requireViewById<Button>(view, R.id.btnVk),
            ViewCompat.requireViewById<Button>(view, R.id.btnApple),
            ViewCompat.requireViewById<Button>(view, R.id.btnNumber),
            ViewCompat.requireViewById<Button>(view, R.id.btnAnonymous),
            ViewCompat.requireViewById<View>(view, R.id.containerInputNumber),
            ViewCompat.requireViewById<EditText>(view, R.id.edtInputNumber),
            ViewCompat.requireViewById<TextView>(view, R.id.tvEnter),
            ViewCompat.requireViewById<TextView>(view, R.id.tvTerms)
        )
    }
}

/** fragment_sms_confirm: the six code fields, the number, the resend timer. */
class FragmentSmsConfirmBinding(
    private val rootView: RelativeLayout,
    val edtFive: EditText,
    val edtFour: EditText,
    val edtOne: EditText,
    val edtSix: EditText,
    val edtThree: EditText,
    val edtTwo: EditText,
    val layout: ConstraintLayout,
    val progressBar: ProgressBar,
    val tvCancel: TextView,
    val tvNoReceived: TextView,
    val tvPhone: TextView,
    val tvResendCode: TextView,
    val tvTime: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
