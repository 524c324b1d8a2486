package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.FrameLayout

/** activity_photo_detail: the full-screen photo. */
class ActivityPhotoDetailBinding(layout: Int, @JvmField val photoView: View, @JvmField val root: FrameLayout)
