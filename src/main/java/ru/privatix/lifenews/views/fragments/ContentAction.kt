package ru.privatix.lifenews.views.fragments

/** What the payment popup (HistoryPopupFragment) asks its host to do with its payment. */
enum class ContentAction { Repeat }
