/*
 * Shows a video's first frame in an ImageView, optionally center-cropped to a resizeWidth square
 * and drawn with rounded corners. FileUploadRepository.cache keeps the raw frame under the key
 * file and the square version under file + resizeWidth, so a repeat call skips extraction and
 * scaling. Decoding and drawing run on the caller's dispatcher, and only loadCover is switched to
 * Main.
 */
package ru.privatix.lifenews.repositories

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation as BitmapTransform
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getVideoCoverLocal(file: String, resizeWidth: Int, dest: ImageView, roundCorners: Int) {
    var bitmap: Bitmap?
    (FileUploadRepository.cache.get(file + resizeWidth) as Bitmap?)?.let {
        // On a hit for the sized bitmap an empty transformation list is passed, so roundCorners is
        // not applied on this path.
        withContext(Dispatchers.Main) { loadCover(dest, it, emptyList()) }
        return
    }
    bitmap = (FileUploadRepository.cache.get(file) as Bitmap?)
    if (bitmap == null) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file)
            // Takes the frame at time 0. A null frame is not cached, and any failure is printed
            // and leaves bitmap null, which skips resizing.
            bitmap = retriever.getFrameAtTime(0)?.also { b -> FileUploadRepository.cache.put(file, b) }
        } catch(e: IllegalArgumentException) {
            e.printStackTrace()
        } catch(e: RuntimeException) {
            e.printStackTrace()
        } finally {
            try {
                retriever.release();
            } catch(e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

    var b = bitmap

    if (resizeWidth > 0 && b != null) {
        val width = b.width
        val height = b.height

        // Example: a 1920x1080 frame with resizeWidth 200 gives scale 200/1080≈0.185, a 356x200
        // drawing and a translate of -78, so 78 px are cropped from each side.
        if (width != resizeWidth || height != resizeWidth) {
            // Scale so the shorter side fills the square, then center-crop
            val scale = resizeWidth.toFloat() / min(width, height)
            val result =
                Bitmap.createBitmap(resizeWidth, resizeWidth, Bitmap.Config.ARGB_8888);

            val scaledWidth = (scale * b.width).roundToInt()
            val scaledHeight = (scale * b.height).roundToInt();
            val canvas = Canvas(result)
            canvas.translate((resizeWidth - scaledWidth) / 2f, (resizeWidth - scaledHeight) / 2f);
            canvas.scale(scale, scale);

            val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            canvas.drawBitmap(b, 0f, 0f, paint)
            b = result
        }
        // Also runs when no drawing was needed, so a frame that is already a resizeWidth square is
        // stored under both keys.
        FileUploadRepository.cache.put(file + resizeWidth, b)
    }

    val transformations = if (roundCorners > 0) listOf(RoundedCornersTransformation(roundCorners.toFloat())) else emptyList()

    withContext(Dispatchers.Main) { loadCover(dest, b, transformations) }
}

/**
 * Both callers run this inside withContext(Dispatchers.Main). enqueue returns at once, and Coil
 * applies the transformations and the HARDWARE config before setting the ImageView.
 */
private fun loadCover(dest: ImageView, b: Bitmap?, transformations: List<BitmapTransform>) {
    val imageLoader = dest.context.imageLoader
    val request = ImageRequest.Builder(dest.context).data(b).transformations(transformations)
        .bitmapConfig(Bitmap.Config.HARDWARE).target(dest).build()
    imageLoader.enqueue(request);
}
