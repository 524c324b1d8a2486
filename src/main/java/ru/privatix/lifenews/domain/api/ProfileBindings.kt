/*
 * Wraps the views of activity_profile and its included content_profile in typed holders, so
 * screens reach each widget through a field rather than repeated lookups.
 * ActivityProfileBinding.inflate inflates the layout and finds the toolbar. It then passes the
 * included view to ContentProfileBinding.bind, which resolves the profile widgets inside it. Every
 * lookup happens once, at inflate or bind time, so a missing id fails there rather than when the
 * field is first used.
 */
package ru.privatix.lifenews.domain.api

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import ru.privatix.lifenews.R

/** activity_profile: the toolbar over content_profile. */
class ActivityProfileBinding(val root: LinearLayout, val toolbar: Toolbar, val includedContentProfile: ContentProfileBinding) {
    companion object {
        /**
         * Builds both holders from one inflation; the content holder's root is the included view
         * found here, not the whole activity layout.
         */
        fun inflate(inflater: LayoutInflater): ActivityProfileBinding {
            // With no parent, the root's layout_ attributes are not applied yet; the cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            val view = inflater.inflate(R.layout.activity_profile, null, false) as LinearLayout
            // requireViewById searches the view and its descendants and throws
            // IllegalArgumentException when an id is absent, instead of returning null.
            return ActivityProfileBinding(view, ViewCompat.requireViewById(view, R.id.toolbar),
                ContentProfileBinding.bind(ViewCompat.requireViewById(view, R.id.includedContentProfile)))
        }
    }
}

/** content_profile: avatar, name, location, the push and location switches and the save button. */
class ContentProfileBinding(
    val root: View,
    val ivAvatar: ImageView,
    val ivEdit: ImageView,
    val etUserName: EditText,
    val tlLocation: TextInputLayout,
    val etLocation: EditText,
    val swPush: SwitchCompat,
    val swLocation: SwitchCompat,
    val btnSave: Button
) {
    companion object {
        /**
         * Each lookup is limited to the given view's subtree; the generic result is cast to the
         * constructor parameter's type, so a widget of another class throws ClassCastException.
         */
        fun bind(view: View) = ContentProfileBinding(
            view,
            ViewCompat.requireViewById(view, R.id.ivAvatar),
            ViewCompat.requireViewById(view, R.id.ivEdit),
            ViewCompat.requireViewById(view, R.id.etUserName),
            ViewCompat.requireViewById(view, R.id.tlLocation),
            ViewCompat.requireViewById(view, R.id.etLocation),
            ViewCompat.requireViewById(view, R.id.swPush),
            ViewCompat.requireViewById(view, R.id.swLocation),
            ViewCompat.requireViewById(view, R.id.btnSave)
        )
    }
}
