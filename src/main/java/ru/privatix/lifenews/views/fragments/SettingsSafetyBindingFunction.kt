/*
 * Builds the safety-settings binding by hand from an already inflated view tree. For each row it
 * finds the row layout under the root, then the views inside that row, and wraps them in a row
 * binding; the seven row bindings and the root then form the screen binding. Every lookup goes
 * through requireView, so a missing id stops the whole build with an exception naming that id.
 * Each row and the root are cast to a fixed layout class, so a layout of another class fails with
 * a ClassCastException.
 */
package ru.privatix.lifenews.views.fragments

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import ru.privatix.lifenews.R
import ru.privatix.lifenews.domain.api.ActivityMainBinding
import ru.privatix.lifenews.domain.api.ContactRowBinding
import ru.privatix.lifenews.domain.api.ContentProfileSafetyBinding
import ru.privatix.lifenews.domain.api.ProfileSettingsThemeBinding
import ru.privatix.lifenews.domain.api.ProviderRowBinding
import ru.privatix.lifenews.views.custom.FlexibleSwitch

/**
 * A stateless singleton usable wherever a function from a view to the screen binding is expected;
 * each call builds a fresh binding and keeps no reference to it.
 */
internal object SettingsSafetyBindingFunction : (View) -> ContentProfileSafetyBinding {

    override fun invoke(view: View): ContentProfileSafetyBinding {
        val root = view
        // Row layouts are looked up from the root, but each row's inner views are looked up from
        // that row, because several rows reuse the same ids such as guidelineEnd and
        // guidelineStart and a search from the root could return another row's view.
        val layoutApple = root.requireView<View>(R.id.layoutApple)
        val appleTextView = layoutApple.requireView<TextView>(R.id.appleTextView)
        val appleTitleTextView = layoutApple.requireView<TextView>(R.id.appleTitleTextView)
        val btnConnectApple = layoutApple.requireView<ImageView>(R.id.btnConnectApple)
        val guidelineEnd = layoutApple.requireView<Guideline>(R.id.guidelineEnd)
        val guidelineStart = layoutApple.requireView<Guideline>(R.id.guidelineStart)
        val imageViewApple = layoutApple.requireView<ImageView>(R.id.imageViewApple)
        // The cast requires the row root to be a ConstraintLayout; the row binding holds the
        // layout, the text view, the connect button and the icon, in that order.
        val appleBinding = ProfileSettingsThemeBinding(layoutApple as ConstraintLayout, appleTextView, btnConnectApple, imageViewApple)

        val layoutGoogle = root.requireView<View>(R.id.layoutGoogle)
        val btnConnectGoogle = layoutGoogle.requireView<ImageView>(R.id.btnConnectGoogle)
        val googleTextView = layoutGoogle.requireView<TextView>(R.id.googleTextView)
        val googleTitleTextView = layoutGoogle.requireView<TextView>(R.id.googleTitleTextView)
        val guidelineEnd2 = layoutGoogle.requireView<Guideline>(R.id.guidelineEnd)
        val guidelineStart2 = layoutGoogle.requireView<Guideline>(R.id.guidelineStart)
        val imageViewGoogle = layoutGoogle.requireView<ImageView>(R.id.imageViewGoogle)
        val googleBinding = ProfileSettingsThemeBinding(layoutGoogle as ConstraintLayout, googleTextView, btnConnectGoogle, imageViewGoogle)

        val layoutMail = root.requireView<View>(R.id.layoutMail)
        val emailTextView = layoutMail.requireView<TextView>(R.id.emailTextView)
        val emailTitleTextView = layoutMail.requireView<TextView>(R.id.emailTitleTextView)
        val guidelineEnd3 = layoutMail.requireView<Guideline>(R.id.guidelineEnd)
        val guidelineStart3 = layoutMail.requireView<Guideline>(R.id.guidelineStart)
        val imageViewMail = layoutMail.requireView<ImageView>(R.id.imageViewMail)
        val mailMenuButton = layoutMail.requireView<ImageView>(R.id.mailMenuButton)
        val unconfirmedEmail = layoutMail.requireView<LinearLayout>(R.id.unconfirmedEmail)
        val unconfirmedEmailTextView = layoutMail.requireView<TextView>(R.id.unconfirmedEmailTextView)
        // Mail and phone rows share one binding shape: layout, contact text, menu button, and the
        // unconfirmed block with its text.
        val mailBinding = ContactRowBinding(layoutMail as ConstraintLayout, emailTextView, mailMenuButton, unconfirmedEmail, unconfirmedEmailTextView)

        val layoutPhone = root.requireView<View>(R.id.layoutPhone)
        val guidelineEnd4 = layoutPhone.requireView<Guideline>(R.id.guidelineEnd)
        val guidelineStart4 = layoutPhone.requireView<Guideline>(R.id.guidelineStart)
        val imageViewPhone = layoutPhone.requireView<ImageView>(R.id.imageViewPhone)
        val phoneMenuButton = layoutPhone.requireView<ImageView>(R.id.phoneMenuButton)
        val phoneTextView = layoutPhone.requireView<TextView>(R.id.phoneTextView)
        val phoneTitleTextView = layoutPhone.requireView<TextView>(R.id.phoneTitleTextView)
        val unconfirmedPhone = layoutPhone.requireView<LinearLayout>(R.id.unconfirmedPhone)
        val unconfirmedPhoneTextView = layoutPhone.requireView<TextView>(R.id.unconfirmedPhoneTextView)
        val phoneBinding = ContactRowBinding(layoutPhone as ConstraintLayout, phoneTextView, phoneMenuButton, unconfirmedPhone, unconfirmedPhoneTextView)

        val layoutPin = root.requireView<View>(R.id.layoutPin)
        val biometrySwitch = layoutPin.requireView<FlexibleSwitch>(R.id.biometrySwitch)
        val biometryText = layoutPin.requireView<TextView>(R.id.biometryText)
        val guidelineEnd5 = layoutPin.requireView<Guideline>(R.id.guidelineEnd)
        val guidelineStart5 = layoutPin.requireView<Guideline>(R.id.guidelineStart)
        val imageViewPin = layoutPin.requireView<ImageView>(R.id.imageViewPin)
        val pinDivider = layoutPin.requireView<View>(R.id.pinDivider)
        val pinDivider2 = layoutPin.requireView<View>(R.id.pinDivider2)
        val pinMenuBtn = layoutPin.requireView<ImageView>(R.id.pinMenuBtn)
        val pinStateTextView = layoutPin.requireView<TextView>(R.id.pinStateTextView)
        val pinTitleTextView = layoutPin.requireView<TextView>(R.id.pinTitleTextView)
        val setupPinBtn = layoutPin.requireView<TextView>(R.id.setupPinBtn)
        val pinHint = layoutPin.requireView<TextView>(R.id.pinHint)
        // The pin row binding takes the end guideline and both dividers as well as the switch,
        // texts and buttons, so all of them must be present in that row.
        val pinBinding = ActivityMainBinding(layoutPin as ConstraintLayout, biometrySwitch, biometryText, guidelineEnd5, pinDivider, pinDivider2, pinMenuBtn, pinStateTextView, pinTitleTextView, setupPinBtn, pinHint)

        val layoutVk = root.requireView<View>(R.id.layoutVk)
        val btnConnectVk = layoutVk.requireView<ImageView>(R.id.btnConnectVk)
        val guidelineEnd6 = layoutVk.requireView<Guideline>(R.id.guidelineEnd)
        val guidelineStart6 = layoutVk.requireView<Guideline>(R.id.guidelineStart)
        val imageViewVk = layoutVk.requireView<AppCompatImageView>(R.id.imageViewVk)
        val vkTextView = layoutVk.requireView<TextView>(R.id.vkTextView)
        val vkTitleTextView = layoutVk.requireView<TextView>(R.id.vkTitleTextView)
        // Provider rows use a different argument order from the theme rows: layout, connect
        // button, icon, text, then an integer that is 0 here and 1 for the next row.
        val vkBinding = ProviderRowBinding(layoutVk as ConstraintLayout, btnConnectVk, imageViewVk, vkTextView, 0)

        val layoutYandex = root.requireView<View>(R.id.layoutYandex)
        val btnConnectYandex = layoutYandex.requireView<ImageView>(R.id.btnConnectYandex)
        val guidelineEnd7 = layoutYandex.requireView<Guideline>(R.id.guidelineEnd)
        val guidelineStart7 = layoutYandex.requireView<Guideline>(R.id.guidelineStart)
        val imageViewYandex = layoutYandex.requireView<AppCompatImageView>(R.id.imageViewYandex)
        val yandexTextView = layoutYandex.requireView<TextView>(R.id.yandexTextView)
        val yandexTitleTextView = layoutYandex.requireView<TextView>(R.id.yandexTitleTextView)
        val yandexBinding = ProviderRowBinding(layoutYandex as ConstraintLayout, btnConnectYandex, imageViewYandex, yandexTextView, 1)

        // The root itself must be a ScrollView; the row bindings are passed positionally, so their
        // order here must match the constructor's parameters.
        return ContentProfileSafetyBinding(
            root as ScrollView,
            appleBinding,
            googleBinding,
            mailBinding,
            phoneBinding,
            pinBinding,
            vkBinding,
            yandexBinding,
        )
    }

    /**
     * Searches the receiver's descendants for the id and returns the match typed as T; the
     * receiver itself is not matched.
     */
    private fun <T : View> View.requireView(@IdRes id: Int): T {
        // On a miss it throws NullPointerException whose message carries the full resource name of
        // the id, with package, type and entry name, which makes a layout mismatch easy to locate.
        return ViewBindings.findChildViewById<T>(this, id) ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
    }
}
