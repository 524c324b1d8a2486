/*
 * Carries the exception of a failed result as one DeepLinkResult variant.
 */
package ru.privatix.lifenews.domain.api

data class Failure(
    val exception: Exception
) : DeepLinkResult()
