package ru.privatix.lifenews.utils.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import android.util.TypedValue
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import moe.banana.jsonapi2.Error

object AppExtensions {
    /** 24-hour clock in the default locale. */
    @JvmStatic
    fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis)

    /** Reports the error with code 401 if there is one, else the first one. */
    @JvmStatic
    fun handleApiErrors(viewModel: ViewModel, errors: List<Error>) {
        val error = errors.firstOrNull { it.code == "401" } ?: errors.firstOrNull() ?: return
        Log.w("lifenews", "${viewModel.javaClass.simpleName}: ${error.code} ${error.title} ${error.detail}")
    }

    @JvmStatic
    fun formatDate(format: String, millis: Long): String = SimpleDateFormat(format, Locale.getDefault()).format(millis)

    /** The month's standalone name and the year, e.g. "декабрь 2026". */
    @JvmStatic
    fun formatMonthYear(millis: Long): String = Calendar.getInstance().apply { timeInMillis = millis }.let {
        it.getDisplayName(Calendar.MONTH, Calendar.LONG_STANDALONE, Locale.getDefault()) + " " + it.get(Calendar.YEAR)
    }

    /** The same month of the same year. */
    @JvmStatic
    fun isSameMonth(timestamp1: Long, timestamp2: Long): Boolean {
        val (a, b) = listOf(timestamp1, timestamp2).map { Calendar.getInstance().apply { timeInMillis = it } }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
    }

    /** The theme's value of the attribute (0 when the theme does not set it). */
    @JvmStatic
    fun resolveThemeAttribute(context: Context, attribute: Int): Int =
        TypedValue().also { context.theme.resolveAttribute(attribute, it, true) }.data
}

/** True when the activity was brought back to the front from the task history. */
fun AppCompatActivity.isLaunchedFromHistory(): Boolean =
    intent != null && intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0

fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, observer: (T?) -> Unit) = observe(owner) { observer(it) }

/** Rounds up, so no positive dp maps to 0 px. */
fun Int.dpToPx(context: Context): Int = if (this == 0) 0 else ceil(this * context.resources.displayMetrics.density).toInt()

fun AppCompatActivity.dpToPxF(dp: Float): Int = if (dp == 0f) 0 else ceil(dp * resources.displayMetrics.density).toInt()

/** Null is stored as -1, which no constant's ordinal equals. */
fun Bundle.putEnum(key: String, value: Enum<*>?) = putInt(key, value?.ordinal ?: -1)

/** Asks the media host for the image at this size: "a.jpg" with 300 gives "a__300x.jpg". Other URLs stay as they are. */
fun appendSizeToUrl(imageSize: Int, imageUrl: String): String {
    if (imageSize <= 0 || imageUrl.isEmpty() || !imageUrl.contains("mediahost.example/", ignoreCase = true)) return imageUrl
    val ext = imageUrl.substringAfterLast('.', imageUrl)
    var name = imageUrl.substringBeforeLast('.')
    if (name.contains("__")) name = name.substringBeforeLast("__")
    return name + "__" + imageSize + "x." + ext
}
