/*
 * Holds the views of three upload layouts: the upload screen with its toolbar, the upload form,
 * and one page of the multiple-file preview slider. Each constructor takes views that have already
 * been found, so none of these classes inflates a layout or looks anything up. Fields marked
 * @JvmField are reached directly as fields from Java. Only the slider page implements ViewBinding.
 * The screen's included form is typed Any, so whoever reads it has to cast it to the form's
 * binding first.
 */
package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ru.privatix.lifenews.views.custom.DynamicHeightImageView

/** activity_upload: the toolbar and the included upload form. */
class ActivityUploadBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val includedContentUpload: Any,
    @JvmField val toolbar: View
)

/** content_upload: the upload form (previews, title, description, location, offer consent, send button). */
class UploadContentBinding(
    @JvmField val root: FrameLayout,
    @JvmField val btnUpload: AppCompatTextView,
    @JvmField val cbOfferta: AppCompatCheckBox,
    @JvmField val etDescription: EditText,
    @JvmField val etLocation: EditText,
    @JvmField val etTitle: EditText,
    @JvmField val flMultiplePreview: RelativeLayout,
    @JvmField val flSinglePreview: FrameLayout,
    @JvmField val ivPlay: ImageView,
    @JvmField val ivPreview: DynamicHeightImageView,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val sliderTabs: TabLayout,
    @JvmField val tvActionLoginAnonym: AppCompatTextView,
    @JvmField val tvLoginAnonymHint: AppCompatTextView,
    @JvmField val tvOfferta: TextView,
    @JvmField val content: FrameLayout,
    @JvmField val viewPagerSlider: ViewPager2
)

/** fragment_media_slider: one page of the multiple-upload preview. */
class FragmentMediaSliderBinding(
    private val rootView: FrameLayout,
    @JvmField val ivPlay: ImageView,
    @JvmField val ivPreview: DynamicHeightImageView
) : ViewBinding {
    /**
     * ViewBinding users reach the page's FrameLayout only through this method, because rootView is
     * private.
     */
    override fun getRoot() = rootView
}
