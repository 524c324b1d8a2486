/*
 * Another concrete Boolean TypeToken subclass, so its type argument stays readable at runtime.
 */
package ru.privatix.lifenews.domain.api

import com.marcinmoskala.kotlinpreferences.TypeToken

class BooleanTypeTokenB: TypeToken<Boolean>()
