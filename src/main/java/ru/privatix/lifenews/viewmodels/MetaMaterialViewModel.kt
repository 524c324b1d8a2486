/*
 * Base view model that gives subclasses a map of urls keyed by createdAt.
 */
package ru.privatix.lifenews.viewmodels

import androidx.lifecycle.ViewModel

open class MetaMaterialViewModel() : ViewModel() {
    protected  val urlsByCreatedAt: MutableMap<Long, String> = HashMap()
}
