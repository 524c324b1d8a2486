package ru.privatix.lifenews.utils.extensions

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.os.Bundle
import android.net.Uri
import android.provider.MediaStore
import android.util.TypedValue
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.launch
import moe.banana.jsonapi2.Error
import ru.privatix.lifenews.domain.api.UserMedia
import ru.privatix.lifenews.models.MediaType
import ru.privatix.lifenews.domain.api.DateFormatter

object AppExtensions {
    /** 24-hour clock in the default locale. */
    @JvmStatic
    fun formatTime(millis: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis)

    /** "Час назад", "Сегодня, 10:30", "Вчера, 10:30", "05 марта, 10:30" or with the year; under an hour DateFormatter's text. */
    @JvmStatic
    fun formatRelativeTime(millis: Long): String {
        val now = System.currentTimeMillis()
        return when {
            DateUtils.isToday(millis) -> {
                val diff = now - millis
                when {
                    diff < 60 * 60 * 1000 -> DateFormatter(Locale.getDefault()).format(Date(millis))
                    diff < 2 * 60 * 60 * 1000 -> "Час назад"
                    else -> "Сегодня, " + formatTime(millis)
                }
            }
            DateUtils.isToday(86400000 + millis) -> "Вчера, " + formatTime(millis)
            SimpleDateFormat("yyyy", Locale.getDefault()).let { it.format(millis) == it.format(now) } ->
                SimpleDateFormat("dd MMMM, HH:mm", Locale.getDefault()).format(millis)
            else -> SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault()).format(millis)
        }
    }

    /** True when the address's extension is a video type. */
    @JvmStatic
    fun isVideoUrl(url: String): Boolean = url.isVideo()

    /** Publishes the error with code 401 if there is one, else the first one, on ErrorEventBus (in the view model's scope). */
    @JvmStatic
    fun handleApiErrors(viewModel: ViewModel, errors: List<Error>) {
        val error = errors.firstOrNull { it.code == "401" } ?: errors.firstOrNull() ?: return
        viewModel.viewModelScope.launch { ApiErrorEmitter(error).emit() }
    }

    @JvmStatic
    fun formatDate(format: String, millis: Long): String = SimpleDateFormat(format, Locale.getDefault()).format(millis)

    /** The number of images in the MediaStore; 0 when the query fails. */
    @JvmStatic
    fun countImages(context: Context): Int = try {
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS, null, null, "_id DESC")
            ?.use { it.count } ?: 0
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }

    /** At most [limit] images, newest id first. */
    @JvmStatic
    fun loadRecentImages(limit: Int, context: Context): ArrayList<UserMedia> = loadImages(context, "_id DESC", limit, false)

    /** All images, in the provider's order reversed. */
    @JvmStatic
    fun loadAllImages(context: Context): ArrayList<UserMedia> = loadImages(context, null, Int.MAX_VALUE, true)

    private val IMAGE_COLUMNS = arrayOf("_data", "bucket_display_name", "date_added", "height", "width", "_id")

    private fun loadImages(context: Context, sortOrder: String?, limit: Int, reverse: Boolean): ArrayList<UserMedia> = try {
        val images = ArrayList<UserMedia>()
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS, null, null, sortOrder)?.use { cursor ->
            var i = 0
            while (cursor.moveToNext() && i < limit) {
                i++
                val path = cursor.getString(0)
                // date_added is in seconds
                images.add(
                    UserMedia(
                        id = cursor.getLong(5), path = path, basket = cursor.getString(1), timeStamp = cursor.getLong(2) * 1000,
                        width = cursor.getInt(4), height = cursor.getInt(3), albumName = File(path).parentFile?.name
                    )
                )
            }
            if (reverse) images.reverse()
        }
        images
    } catch (e: Exception) {
        e.printStackTrace()
        ArrayList()
    }

    /** The videos whose files can be read, in the provider's order reversed. */
    @JvmStatic
    fun loadVideos(context: Context): ArrayList<UserMedia> = try {
        val videos = ArrayList<UserMedia>()
        val projection = arrayOf("_data", "duration", "latitude", "longitude", "mini_thumb_magic", "datetaken", "resolution", "bucket_display_name", "_id")
        context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val file = File(cursor.getString(0))
                if (!file.exists() || !file.canRead()) continue
                videos.add(
                    UserMedia(
                        id = cursor.getLong(8), mediaType = MediaType.VIDEO, path = cursor.getString(0), thumbPath = cursor.getString(4),
                        duration = cursor.getLong(1), timeStamp = cursor.getLong(5), albumName = cursor.getString(7)
                    )
                )
            }
            videos.reverse()
        }
        videos
    } catch (e: Exception) {
        e.printStackTrace()
        ArrayList()
    }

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

@JvmName("observeLiveDataWith")
fun <T> observeLiveData(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) = liveData.observe(owner) { observer(it) }

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** Allows the replace after onSaveInstanceState; the change can then be lost on a state restore. */
fun AppCompatActivity.replaceFragment(fragment: Fragment, containerViewId: Int) =
    supportFragmentManager.beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss()

/** True when the extension of the path or URL has a video MIME type. */
fun String.isVideo(): Boolean {
    val ext = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(this))
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)?.startsWith("video") ?: false
}

/** A video gets the cover frame the server made for it. */
fun String.needsCover(): Boolean = isVideo()

/** The theme's value of the attribute (0 when it does not resolve). */
fun getThemeColor(context: Context, attribute: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attribute, value, true)
    return value.data
}

fun Error.fillError(code: String, title: String, detail: String) {
    this.code = code
    this.title = title
    this.detail = detail
}
