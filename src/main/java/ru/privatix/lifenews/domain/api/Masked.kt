package ru.privatix.lifenews.domain.api

/**
 * Marks a model field that holds personal or payment data.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Masked
