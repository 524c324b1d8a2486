package ru.privatix.lifenews.domain.api

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import android.widget.FrameLayout
import ru.privatix.lifenews.R
import ru.privatix.lifenews.views.custom.FlexibleSwitch
import ru.privatix.lifenews.views.fragments.SettingsSafetyBindingFunction

/** content_profile_safety: the rows of the security settings. */
class ContentProfileSafetyBinding(
    private val rootView: ScrollView,
    val appleRow: ProfileSettingsThemeBinding,
    val googleRow: ProfileSettingsThemeBinding,
    val emailRow: ContactRowBinding,
    val phoneRow: ContactRowBinding,
    val biometryRow: ActivityMainBinding,
    val vkRow: ProviderRowBinding,
    val yandexRow: ProviderRowBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingsSafetyBindingFunction(view)
    }
}

/** A provider row with drawable icons (Apple, Google): its e-mail, add/linked mark and icon. */
class ProfileSettingsThemeBinding(private val rootView: ConstraintLayout, val emailText: TextView, val action: ImageView, val icon: ImageView) : ViewBinding {
    override fun getRoot() = rootView
}

/** A provider row with a tinted icon (VK, Yandex). */
class ProviderRowBinding(private val rootView: ConstraintLayout, val action: ImageView, val icon: ImageView, val emailText: TextView, @Suppress("UNUSED_PARAMETER") variant: Int) : ViewBinding {
    override fun getRoot() = rootView
}

/** A contact row (phone, e-mail): the value, the options button and the pending new value. */
class ContactRowBinding(
    private val rootView: ConstraintLayout,
    val valueText: TextView,
    val action: ImageView,
    val unconfirmed: LinearLayout,
    val unconfirmedText: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/** The PIN row: the biometry switch and its label, the dividers, the PIN menu, state, set-up button and hint. */
class ActivityMainBinding(
    private val rootView: ConstraintLayout,
    val biometrySwitch: FlexibleSwitch,
    val label: TextView,
    val guidelineEnd: Guideline,
    val divider: View,
    val divider2: View,
    val pinMenuBtn: ImageView,
    val pinStateTextView: TextView,
    val pinTitleTextView: TextView,
    val setupPinBtn: TextView,
    val pinHint: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/** fragment_theme_select: the three theme buttons. */
class FragmentThemeSelectBinding(private val rootView: View, val btnDarkTheme: TextView, val btnLightTheme: TextView, val btnSystemTheme: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentThemeSelectBinding(
            view, view.findViewById<TextView>(R.id.btnDarkTheme)!!, view.findViewById<TextView>(R.id.btnLightTheme)!!, view.findViewById<TextView>(R.id.btnSystemTheme)!!
        )
    }
}

/** fragment_single_requisite_form: texts, the field, the two buttons, and the spinner shown instead of them. */
class SingleRequisiteFormBinding(
    private val rootView: View,
    val title: TextView,
    val subtitle: TextView,
    val remark: TextView,
    val edtInput: EditText,
    val tvEnter: TextView,
    val tvCancel: TextView,
    val layout: View,
    val spinner: ProgressBar
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = SingleRequisiteFormBinding(
            view, view.findViewById<TextView>(R.id.title)!!, view.findViewById<TextView>(R.id.subtitle)!!, view.findViewById<TextView>(R.id.remark)!!,
            view.findViewById<EditText>(R.id.edtInput)!!, view.findViewById<TextView>(R.id.tvEnter)!!, view.findViewById<TextView>(R.id.tvCancel)!!,
            view.findViewById<View>(R.id.layout)!!, view.findViewById<ProgressBar>(R.id.spinner)!!
        )
    }
}

/** fragment_email_already_in_use: the sheet's close button. */
class FragmentEmailAlreadyInUseBinding(private val rootView: ConstraintLayout, val tvCancel: Button) : ViewBinding {
    override fun getRoot() = rootView
}

/** fragment_magic_link_confirm: the picture, the texts and buttons, and the progress shown instead. */
class FragmentMagicLinkConfirmBinding(
    private val rootView: RelativeLayout,
    val hero: FrameLayout,
    val layout: ConstraintLayout,
    val progressBar: ProgressBar,
    val textViewMagicLinkSent: AppCompatTextView,
    val tvCancel: Button,
    val tvConfirmByText: TextView,
    val tvLaunchMailApp: AppCompatTextView
) : ViewBinding {
    override fun getRoot() = rootView
}
