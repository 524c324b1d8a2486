package ru.privatix.lifenews.utils.extensions

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.text.SimpleDateFormat
import java.util.Locale
import ru.privatix.lifenews.domain.api.hide
import ru.privatix.lifenews.domain.api.show

/** The screen width in pixels. */
@JvmName("screenWidthOf")
fun getScreenWidth(context: Context): Int = context.getScreenWidth()

/** Puts the fragment into the activity's container; may run after the state is saved. */
fun replaceFragmentOnActivity(act: FragmentActivity, fragment: Fragment, containerViewId: Int) {
    act.supportFragmentManager.beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss()
}

/** Shows the text, or hides the view when the text is null or blank. */
fun TextView.setTextOrHide(text: String?) {
    if (text.isNullOrBlank()) hide() else {
        show()
        this.text = text
    }
}

/** The time in the given pattern, in the default locale. */
fun formateDate(format: String, millis: Long): String = SimpleDateFormat(format, Locale.getDefault()).format(millis)
