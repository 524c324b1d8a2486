package ru.privatix.lifenews.views.adapters.content

/** The kinds of rows of ContentAdapter; the adapter uses the ordinal as the view type. */
enum class ContentItemType {
    GALLERY_ITEM,
    MATERIAL_ITEM
}
