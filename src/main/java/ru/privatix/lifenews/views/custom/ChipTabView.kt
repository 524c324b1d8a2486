/*
 * Shows a horizontal row of tabs, taken from the children inflated into this view. At most one
 * tab, the one at index selected, uses the iconTintFront color and the selected chip background;
 * the rest use the secondary text color and the plain chip background. Choosing a tab, by a tap or
 * by a call to select, stores its index, repaints every tab and then calls onItemSelectListener.
 */
package ru.privatix.lifenews.views.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ru.privatix.lifenews.R
import ru.privatix.lifenews.utils.extensions.AppExtensions.resolveThemeAttribute

class ChipTabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    companion object{
        const val horizontalOrientation = 0
    }
    /**
     * -1 matches no index, so right after inflation every tab shows the unselected style.
     */
    var selected: Int = -1
        private set
    private val items: ArrayList<Any?> = ArrayList()
    var onItemSelectListener: (Int) -> Unit = {}

    init {
        orientation = horizontalOrientation
    }

    /** The tabs are the TextViews that the layout puts in this view; a tap selects one. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (index in 0 until childCount) {
            // Every child must be a TextView, or the cast in updateTabColors throws.
            items.add(getChildAt(index))
            // index is captured on each pass of the loop, so each listener selects its own tab.
            getChildAt(index).setOnClickListener { select(index) }
        }
        updateTabColors()
    }

    fun select(index: Int) {
        selected = index
        updateTabColors()
        // The listener runs after the repaint, and it also runs when the same index is selected
        // again.
        onItemSelectListener(index)
    }

    fun updateTabColors(){
        items.forEachIndexed{index, it ->
            val tabText = it as TextView
            if (index == selected) {
                tabText.setTextColor(resolveThemeAttribute(context, R.attr.iconTintFront))
                tabText.setBackgroundResource(R.drawable.chip_tab_bg_selected)
            }
            else {
                tabText.setTextColor(resolveThemeAttribute(context, android.R.attr.textColorSecondary))
                tabText.setBackgroundResource(R.drawable.chip_tab_bg)
            }
        }
    }
}
