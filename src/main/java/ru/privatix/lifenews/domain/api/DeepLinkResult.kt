package ru.privatix.lifenews.domain.api

/** The outcome of a request that a screen waits for: CredentialSuccess with its data, or Failure with the exception. */
sealed class DeepLinkResult

data class CredentialSuccess<T>(val data: T) : DeepLinkResult()

/** A DeepLinkResult whose success carries a T. */
@Suppress("unused")
typealias CredentialResult<T> = DeepLinkResult
