package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import moe.banana.jsonapi2.Error
import ru.privatix.lifenews.domain.api.TaskListRequest
import ru.privatix.lifenews.models.TaskModel
import ru.privatix.lifenews.utils.extensions.handleApiErrors

class TaskViewModel : ViewModel() {
    val tasks = MutableLiveData<List<TaskModel>>()
    val taskErrors = MutableLiveData<List<Error>>()

    /**
     * Results arrive via postValue, so the success callback may run on any thread; errors go to
     * handleApiErrors.
     */
    fun getTasks() {
        val request = TaskListRequest()
        request.execute(
            {taskList -> tasks.postValue(taskList)},
            { listErrors -> handleApiErrors(listErrors) }
        )
    }
}
