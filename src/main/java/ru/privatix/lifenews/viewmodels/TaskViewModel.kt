/*
 * Loads the task list through TaskListRequest and posts it to tasks. API errors go to the shared
 * AppExtensions handler.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.privatix.lifenews.domain.api.TaskListRequest
import ru.privatix.lifenews.models.TaskModel
import ru.privatix.lifenews.utils.extensions.AppExtensions

class TaskViewModel : ViewModel() {
    val tasks = MutableLiveData<List<TaskModel>>()
    /** The task picked from the list (TaskListFragment posts it, TaskDetailFragment shows it). */
    val taskErrors = MutableLiveData<TaskModel>()

    /**
     * Each call issues a fresh request, and the response that arrives last overwrites tasks.
     */
    fun getTasks() {
        val request = TaskListRequest()
        request.enqueue(
            {taskList -> tasks.postValue(taskList)},
            { listErrors -> AppExtensions.handleApiErrors(this, listErrors) }
        )
    }
}
