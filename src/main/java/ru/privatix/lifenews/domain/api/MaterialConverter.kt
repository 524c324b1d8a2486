/*
 * Flattens material models into string maps of form fields, and copies a MaterialModel into a
 * MaterialSavedModel. A null text field becomes an empty string and a missing duration becomes
 * "0". In stream mode file_id, url, cover and duration are left out, and media_type and
 * content_type get fixed stream values.
 */
package ru.privatix.lifenews.domain.api

import android.webkit.MimeTypeMap
import ru.privatix.lifenews.models.MaterialModel
import ru.privatix.lifenews.models.MaterialSavedModel

fun MaterialModel.toMap(isStream: Boolean = false) : HashMap<String, String> {
    val map = HashMap<String, String>()
    map["title"] = title.orEmpty()
    map["description"] = description.orEmpty()
    map["location_str"] = locationUsr.orEmpty()
    map["lat"] = lat.toString()
    map["lon"] = lon.toString()
    if (isStream) {
        map["media_type"] = "stream"
        map["content_type"] = STREAM_CONTENT_TYPE
    }
    else {
        map["file_id"] = fileId.orEmpty()
        map["url"] = url.orEmpty()
        map["cover"] = cover.orEmpty()
        map["content_type"] = contentType.orEmpty()
        map["media_type"] = mediaType.orEmpty()
        map["duration"] = duration?.toString() ?: "0"
    }
    // The key is left out rather than set empty, so the map has no task_id entry when taskId is
    // null.
    taskId?.let { map["task_id"] = it }
    return map
}

fun MaterialSavedModel.toMap(isStream: Boolean = false) : HashMap<String, String> {
    val map = HashMap<String, String>()
    map["title"] = title.orEmpty()
    map["description"] = description.orEmpty()
    map["location_str"] = locationUsr.orEmpty()
    map["lat"] = lat.toString()
    map["lon"] = lon.toString()
    if (isStream) {
        map["media_type"] = "stream"
        map["content_type"] = STREAM_CONTENT_TYPE
    }
    else {
        map["file_id"] = fileId.orEmpty()
        map["url"] = url.orEmpty()
        map["cover"] = cover.orEmpty()
        // A local copy shadows the property so that a guessed type can be assigned. For a url
        // ending in clip.mp4 the extension mp4 gives video/mp4. A url with no known extension
        // leaves the value null, so the field is sent empty.
        var contentType = contentType
        if (contentType == null) {
            url?.let {
                MimeTypeMap.getFileExtensionFromUrl(it)?.also {
                    contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
                }
            }
        }
        map["content_type"] = contentType.orEmpty()
        map["media_type"] = mediaType.orEmpty()
        map["duration"] = duration?.toString() ?: "0"
    }
    taskId?.let { map["task_id"] = it }
    return map
}

/**
 * The arguments are positional, so their order must match the MaterialSavedModel constructor.
 */
fun MaterialModel.toSavedModel() = MaterialSavedModel(
    id,
    mediaType,
    description,
    locationUsr,
    taskId,
    title,
    status,
    statusMessage,
    mediaStatus,
    fileId,
    url,
    cover,
    storyboard,
    duration,
    lat,
    lon,
    streamingUrl,
    streamIdd,
    price,
    hlsUrl,
    userId,
    contentType,
    createdAt)

const val STREAM_CONTENT_TYPE = "application/x-fcs"

// статусы материала
const val CREATED = "created"
const val DELAYED = "delayed"
const val ACCEPTED = "accepted"
const val INTERRUPTED = "interrupted"
const val ACCEPTED_EDITOR = "accepted_editor"
const val REJECTED = "rejected"
