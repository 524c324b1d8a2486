package ru.privatix.lifenews.database.entities

/** The state of one file in the uploads table, stored by name. */
enum class Status {
    QUEUED,
    STARTED,
    IN_PROGRESS,
    WAIT_RETRY,
    COMPLETED,
    CANCELLED,
    ERROR
}
