package ru.privatix.lifenews.domain.api

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import ru.privatix.lifenews.views.activities.MediaActivity

/** On the media tabs: while the media load (modes 0 and 2) a tab takes no touches; otherwise (1, 3) it reacts as usual. */
class TabTouchListener(private val mode: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = mode == 0 || mode == 2
}

/** Scrolls MediaActivity's tab strip to the selected tab once the tabs just added are laid out (mode 0: news, 1: streaming). */
class TabScrollRunnable(private val activity: MediaActivity, private val mode: Int) : Runnable {
    override fun run() {
        val tabs = activity.binding.tabLayout
        tabs.setScrollPosition(tabs.selectedTabPosition, 0f, true)
    }
}
