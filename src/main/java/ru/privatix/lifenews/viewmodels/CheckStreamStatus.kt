package ru.privatix.lifenews.viewmodels

/** A live stream's state as StreamingViewModel polls it. */
enum class CheckStreamStatus { INACTIVE, ACTIVE, INTERRUPTED, REJECTED }
