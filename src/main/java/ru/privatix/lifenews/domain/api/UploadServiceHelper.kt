/*
 * Drives MediaUploadService only through startService intents, so every call either starts the
 * service or hands a new intent to the running one. The extra attached picks the command: a media
 * list to upload, a media list to stop, a stop-all marker or a reset-all marker. Without an extra,
 * startUploadService only starts the service.
 */
package ru.privatix.lifenews.domain.api

import android.content.Context
import android.content.Intent
import java.util.concurrent.atomic.AtomicBoolean
import ru.privatix.lifenews.domain.medialib.MediaUploadService

object UploadServiceHelper {
    fun startUploadService(ctx: Context) {
        ctx.startService(Intent(ctx, MediaUploadService::class.java))
    }

    fun startUpload(ctx: Context, media: List<Media>) {
        val serviceIntent = Intent(ctx, MediaUploadService::class.java)
        // The list is turned into an array before it is put into the intent.
        serviceIntent.putExtra("user_media_list", media.toTypedArray())
        ctx.startService(serviceIntent)
    }

    fun stopUpload(ctx: Context, media: List<Media>) {
        val serviceIntent = Intent(ctx, MediaUploadService::class.java)
        serviceIntent.putExtra("user_media_list_to_stop", media.toTypedArray())
        ctx.startService(serviceIntent)
    }

    fun stopAll(ctx: Context) {
        val serviceIntent = Intent(ctx, MediaUploadService::class.java)
        // Uses the same string as both key and value.
        serviceIntent.putExtra("user_media_stop_all", "user_media_stop_all")
        ctx.startService(serviceIntent)
    }

    fun restartUploadService(ctx: Context) {
        val serviceIntent = Intent(ctx, MediaUploadService::class.java)
        serviceIntent.putExtra("user_media_reset_all", "user_media_reset_all")
        ctx.startService(serviceIntent)
    }

    /**
     * Returns the AtomicBoolean itself, not its value, so callers must call get() on it.
     */
    fun isUploadInProgress(): AtomicBoolean = MediaUploadService.isUploadInProgress()
}
