/*
 * Concrete TypeToken for String; as a subclass it keeps the String type argument in its generic
 * supertype at runtime.
 */
package ru.privatix.lifenews.domain.api

import com.marcinmoskala.kotlinpreferences.TypeToken

class StringTypeToken3 : TypeToken<String>()
