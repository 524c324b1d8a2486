package ru.privatix.lifenews.domain.api

import android.content.DialogInterface

/** A dialog's cancel button: it closes the dialog (mode: which screen's dialog it serves). */
class DialogClickListener(val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
