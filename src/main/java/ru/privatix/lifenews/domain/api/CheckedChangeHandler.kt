package ru.privatix.lifenews.domain.api

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup

/**
 * The reasons of CloseAccountFeedbackFragment: the own-words field is shown for the last reason ("other") only;
 * choosing another reason hides it and the keyboard.
 */
class CheckedChangeHandler(private val binding: FragmentCloseAccountFeedbackBinding, private val view: View) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val isOther = group.indexOfChild(group.findViewById(checkedId)) + 1 == group.childCount
        binding.closeReasonInput.visibility = if (isOther) View.VISIBLE else View.GONE
        if (isOther) {
            binding.closeReasonInput.requestFocus()
        } else {
            view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
