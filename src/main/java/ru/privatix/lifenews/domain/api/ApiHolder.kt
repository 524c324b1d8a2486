/*
 * Declares an empty singleton object with no members or state.
 */
package ru.privatix.lifenews.domain.api

object ApiHolder
