/*
 * Holds a listener for an error list whose body does nothing.
 */
package ru.privatix.lifenews.domain.api.usecases

import moe.banana.jsonapi2.Error

private object BaseUseCaseEnqueue1 : (List<Error>) -> Unit {
    override fun invoke(it: List<Error>) {
    }
}
