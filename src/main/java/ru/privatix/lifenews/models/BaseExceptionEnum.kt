/*
 * Sorts a failure as unknown, network-related or rate-limited.
 */
package ru.privatix.lifenews.models

enum class BaseExceptionEnum {
    UNKNOWN,
    EXCEPTION_NETWORK,
    EXCEPTION_RATE_LIMIT
}
