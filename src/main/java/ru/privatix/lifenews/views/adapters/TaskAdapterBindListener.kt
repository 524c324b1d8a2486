/*
 * Click handler that reads the holder's adapter position and passes that task from adapter.tasks,
 * the view and the position to the adapter's listener.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View

class TaskAdapterBindListener(private val adapter: TaskAdapter, private val holder: TaskHolder) : (View) -> Unit{
    override fun invoke(it: View) {
        val position = holder.adapterPosition
        if (position < 0) return
        adapter.onItemClickListener(adapter.tasks[position], it, position)
    }
}
