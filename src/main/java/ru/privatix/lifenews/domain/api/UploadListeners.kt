package ru.privatix.lifenews.domain.api

import android.content.DialogInterface
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import ru.privatix.lifenews.views.activities.BaseActivity
import ru.privatix.lifenews.views.activities.UploadActivity

/** A screen that hosts the app's dialogs and popups (UploadActivity). */
interface DialogHost

/** The upload form's offer check box (mode 2): the consent is one of the three conditions of the send button. */
class OfferCheckListener(private val activity: UploadActivity, private val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.offerAccepted = isChecked
        activity.updateSubmitButton()
    }
}

/** The upload form's text fields: mode 0 the title, 1 the description; each counts as filled when not blank. */
class TextChangeListener(private val activity: UploadActivity, private val mode: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        val filled = !s.isNullOrBlank()
        if (mode == 0) activity.titleFilled = filled else activity.descriptionFilled = filled
        activity.updateSubmitButton()
    }
}

/** Confirm button (mode 2, the upload form's "sign in" dialog): the screen hands over to sign-in. */
class DialogConfirmListener(private val host: DialogHost, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        (host as BaseActivity).navigateToAuthScreen()
    }
}

/** Keeps the upload form's bottom in view when the keyboard takes part of the window. */
class GlobalLayoutListener(private val popup: UploadPopupWindow) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visible = Rect()
        popup.popupView.getWindowVisibleDisplayFrame(visible)
        popup.scrollToBottom(popup.popupView.rootView.height - visible.bottom)
    }
}
