package ru.privatix.lifenews.domain.api

/**
 * The withdrawal form: the amount in roubles and the requisite (card number or phone). Written in Kotlin from
 * the first commit's decompiled FormData.java (which stays in src/unbuilt): the Kotlin callers use its data-class
 * forms (default arguments, copy with named arguments).
 */
data class FormData(var amount: Int = 0, val requisite: String = "")
