// Stand-in for Yandex runtime's ImageProvider (not served by the registry): it holds the bitmap it is given.
package com.yandex.runtime.image

import android.graphics.Bitmap

class ImageProvider private constructor(val bitmap: Bitmap?) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap?) = ImageProvider(bitmap)
    }
}
