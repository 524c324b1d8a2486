package ru.privatix.lifenews.domain.api

import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/** fragment_close_account_feedback: the reasons for closing the account, the own-words field and the button. */
class FragmentCloseAccountFeedbackBinding(
    private val rootView: RelativeLayout,
    val closeReasonInput: EditText,
    val proceedButton: AppCompatTextView,
    val radioGroup: RadioGroup
) : ViewBinding {
    override fun getRoot() = rootView
}
