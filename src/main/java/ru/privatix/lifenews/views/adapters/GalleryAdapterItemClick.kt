/*
 * No-op gallery media click callback: every call ignores its arguments and returns Unit.
 */
package ru.privatix.lifenews.views.adapters

import android.view.View
import ru.privatix.lifenews.domain.api.UserMedia

object GalleryAdapterItemClick : (UserMedia, View, Int) -> Unit{
    override fun invoke(p1: UserMedia, p2: View, p3: Int) = Unit
}
