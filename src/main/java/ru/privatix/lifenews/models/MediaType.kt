/*
 * Five media kinds; reordering them changes their ordinals and comparison order.
 */
package ru.privatix.lifenews.models

enum class MediaType {
    PHOTO,
    VIDEO,
    LIVE,
    ALL,
    GALLERY
}
