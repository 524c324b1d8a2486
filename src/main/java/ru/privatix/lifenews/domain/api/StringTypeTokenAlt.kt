/*
 * A second, separate concrete TypeToken subclass, also fixed to String.
 */
package ru.privatix.lifenews.domain.api

import com.marcinmoskala.kotlinpreferences.TypeToken

class StringTypeTokenAlt : TypeToken<String>()
