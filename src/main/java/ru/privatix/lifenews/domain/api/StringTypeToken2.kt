package ru.privatix.lifenews.domain.api

import com.marcinmoskala.kotlinpreferences.TypeToken

/**
 * Subclassing captures the String type argument so it survives erasure at runtime.
 */
class StringTypeToken2 : TypeToken<String>()
