package ru.privatix.lifenews.domain.api

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.privatix.lifenews.utils.CardUtils
import ru.privatix.lifenews.utils.PhoneUtils
import ru.privatix.lifenews.views.fragments.HistoryPopupFragment

/** The (Hilt) base of HistoryPopupFragment; no component is generated, so it sets the formatters itself. */
abstract class BaseDialogFragment4 : BottomSheetDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as HistoryPopupFragment).apply {
            phoneUtils = PhoneUtils(context)
            cardUtils = CardUtils()
        }
    }
}
