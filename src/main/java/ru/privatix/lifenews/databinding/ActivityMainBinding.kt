/*
 * Holds the views of activity_main, each looked up by id once in bind. inflate builds the layout
 * without a parent and hands the new view to bind.
 */
package ru.privatix.lifenews.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import ru.privatix.lifenews.R

/**
 * Unlike the other bindings, this one does not implement ViewBinding, and root is a plain
 * property, so Java reads it through getRoot().
 */
class ActivityMainBinding(
    val root: CoordinatorLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val collapsingToolbar: CollapsingToolbarLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val tvActivityTitle: TextView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val container: FrameLayout
) {
    companion object {
        /**
         * With a null parent, the root gets no layout params from a container, and the caller has
         * to attach it itself.
         */
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * findViewById returns null for a missing id, and the cast to a non-null type then throws.
         * A view of another class throws ClassCastException, as does a root that is not a
         * CoordinatorLayout.
         */
        fun bind(view: View) = ActivityMainBinding(
            view as CoordinatorLayout,
            view.findViewById<View>(R.id.appBar) as AppBarLayout,
            view.findViewById<View>(R.id.collapsingToolbar) as CollapsingToolbarLayout,
            view.findViewById<View>(R.id.toolbar) as Toolbar,
            view.findViewById<View>(R.id.tvActivityTitle) as TextView,
            view.findViewById<View>(R.id.tabLayout) as TabLayout,
            view.findViewById<View>(R.id.container) as FrameLayout
        )
    }
}
