/*
 * Turns RecyclerView scroll callbacks into a call to onFirstVisibleItemChanged when the first
 * completely visible position differs from the one stored in lastFirstVisible. Both overrides are
 * final and cast the layout manager to LinearLayoutManager, so the list must use one or they throw
 * ClassCastException.
 */
package ru.privatix.lifenews.domain.api

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class FirstVisibleItemListener : RecyclerView.OnScrollListener() {
    /**
     * Starts at NO_POSITION and is updated only by onScrolled.
     */
    @JvmField
    var lastFirstVisible = RecyclerView.NO_POSITION

    final override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // When scrolling settles and no position has been recorded yet, this reports the current
        // position without storing it.
        if (RecyclerView.SCROLL_STATE_IDLE == newState && lastFirstVisible == RecyclerView.NO_POSITION) {
            onFirstVisibleItemChanged(
                (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
                    .also { recyclerView.adapter?.itemCount ?: 0 }
            )
        }
    }

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisible: Int =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        recyclerView.adapter?.itemCount ?: 0
        if (lastFirstVisible != firstVisible) {
            onFirstVisibleItemChanged(firstVisible)
            lastFirstVisible = firstVisible
        }
    }

    abstract fun onFirstVisibleItemChanged(firstVisible: Int)
}
