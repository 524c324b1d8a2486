/*
 * Fixes the TypeToken type argument to String in a concrete subclass.
 */
package ru.privatix.lifenews.domain.api

import com.marcinmoskala.kotlinpreferences.TypeToken

class StringTypeToken : TypeToken<String>()
