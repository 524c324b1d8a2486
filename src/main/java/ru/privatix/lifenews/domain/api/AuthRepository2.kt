package ru.privatix.lifenews.domain.api

/** A repository that confirms actions with a second factor (ConfirmWithdrawManagerImpl). */
interface AuthRepository2
