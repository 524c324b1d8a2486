package ru.privatix.lifenews.domain.api

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity

import ru.privatix.lifenews.R
import ru.privatix.lifenews.views.activities.UploadActivity

/**
 * [PopupWindow] экрана публикации с разметкой [R.layout.popupwindow].
 *
 * Следит за изменениями раскладки своего view и по ним прокручивает форму
 * [UploadActivity], переданную в [listener], вниз.
 */
class UploadPopupWindow(val activity: AppCompatActivity) : PopupWindow(activity) {

    /** Получатель событий popup'а; ожидается [UploadActivity]. */
    var listener : DialogHost? = null

    /** Корневой view popup'а — создаётся один раз при конструировании. */
    val popupView: View

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popupwindow, null, false)
        setContentView(popupView)
        // With ADJUST_RESIZE and the keyboard always shown, the keyboard resizes the window, which
        // triggers the layout listener.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        activity.findViewById<View>(android.R.id.content)
        // -1 equals MATCH_PARENT; the zero width gives the popup no horizontal space.
        width = 0
        height = -1
        // Registered once; the listener keeps a reference to this popup for as long as the view
        // tree holds it.
        popupView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
    }

    /** Прокручивает форму загрузки вниз, если [contentHeight] положительна. */
    fun scrollToBottom(contentHeight: Int) {
        // A null listener returns early; a non-null DialogHost that is not an UploadActivity makes
        // this cast throw.
        val uploadActivity = listener as UploadActivity? ?: return
        // Zero or negative heights leave the scroll position unchanged.
        if (contentHeight > 0)
            uploadActivity.contentUploadBinding.scrollView?.let { view ->
                view.smoothScrollTo(0, view.bottom)
            }
    }
}
