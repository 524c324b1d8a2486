/*
 * Builds OkHttp multipart form bodies for uploading a file either whole or as one numbered chunk.
 * Both builders return null unless the file exists, is a regular file and can be read. The media
 * type comes from the file extension through MimeTypeMap. When a SendChannel is passed,
 * ProgressRequestBody wraps the whole built form, not only the file part.
 */
@file:JvmName("FileRequestBodies")

package ru.privatix.lifenews.domain.api

import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException
import kotlinx.coroutines.channels.SendChannel
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

@Throws(IOException::class)
internal fun createChunkedSource(file: File, part: Long, partSize: Long): RandomAccessFileSource =
    RandomAccessFileSource(partSize, part, file)

private fun getMediaType(file: File) : MediaType? {
    // An unknown extension gives null from MimeTypeMap, which becomes an empty string and then a
    // null MediaType, so the part is sent with no Content-Type header.
    val extension = file.extension // to MimeType
    return (MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(extension) ?: "").toMediaTypeOrNull()
}

private fun createChunkRequestBody(type: MediaType?, file: File, part: Long, partSize: Long): ChunkedFileRequestBody =
    ChunkedFileRequestBody(file, part, partSize, type)

fun File.toChunkRequestBody(chunkId: String, part: Long, partSize: Long, progressListener: SendChannel<Long>? = null): RequestBody? =
    if (!(exists() && isFile && canRead())) null else
        MultipartBody.Builder().run {
            setType(MultipartBody.FORM)
            addFormDataPart("uuid", chunkId)
            addFormDataPart("part", part.toString())
            // Inside run the receiver is the builder, so the labelled this is needed to name the
            // file.
            addFormDataPart("upload", name, createChunkRequestBody(getMediaType(this@toChunkRequestBody), this@toChunkRequestBody, part, partSize))
            val requestBody = build()
            progressListener?.let { ProgressRequestBody(requestBody, it) } ?: requestBody
        }

fun File.toRequestBody(prefix: String? = null, progressListener: SendChannel<Long>? = null): RequestBody? {
    val userFile = if (exists() && isFile && canRead()) this else null
    return userFile?.let {
        MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("upload", it.name, it.asRequestBody(getMediaType(it)))
            .apply { when (prefix) { null -> {} else -> addFormDataPart("prefix", prefix) } }
            .build()
            .let { requestBody ->
                progressListener?.let{ ProgressRequestBody(requestBody, it) } ?: requestBody
            }
    }
}
