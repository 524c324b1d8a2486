package ru.privatix.lifenews.domain.api

import kotlinx.coroutines.flow.MutableSharedFlow
import moe.banana.jsonapi2.Error

/** The API errors that view models publish (ApiErrorEmitter) to the open screens (BaseActivity signs out on a 401). */
object ErrorEventBus {
    val events = MutableSharedFlow<Error>()
}
