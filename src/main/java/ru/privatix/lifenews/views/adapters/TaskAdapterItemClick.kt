/*
 * No-op task click callback: every call ignores its arguments and returns Unit.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View
import ru.privatix.lifenews.models.TaskModel

object TaskAdapterItemClick : (TaskModel, View, Int) -> Unit{
    override fun invoke(p1: TaskModel, p2: View, p3: Int) = Unit
}
