package ru.privatix.lifenews.domain.api

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import ru.privatix.lifenews.views.fragments.SmsConfirmFragment

/** Keeps the digit a code field held before each change, so SmsCodeWatcher can put it back. */
class OtpTextWatcher(private val fragment: SmsConfirmFragment, private val index: Int) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        fragment.codeDigits[index] = text?.toString().orEmpty()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}

/** Backspace in an empty code field clears the previous field and moves there. */
class BackspaceKeyListener(private val previous: EditText?, private val fragment: SmsConfirmFragment) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.action != KeyEvent.ACTION_DOWN || (view as EditText).text.isNotEmpty()) return false
        previous?.text?.clear()
        previous?.requestFocus()
        return previous != null
    }
}

/** Focus on the last code field goes to the first empty one. */
class FocusChangeListener(private val fragment: SmsConfirmFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus && fragment.findFirstEmptyInput() !== view) fragment.findFirstEmptyInput().requestFocus()
    }
}

/** Counts down to the moment a new code may be asked for, then enables "resend". */
class ResendCountDownTimer(millis: Long, private val fragment: SmsConfirmFragment) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        fragment.binding?.tvTime?.text = "%d:%02d".format(seconds / 60, seconds % 60)
    }

    override fun onFinish() {
        fragment.binding?.apply {
            tvTime.visibility = View.GONE
            tvResendCode.isEnabled = true
        }
    }
}
