/*
 * Models a media-library item received as a JSON:API resource of type "items", with snake_case
 * attributes mapped through Moshi names, and converts it into the app's Media model. Equality and
 * hashing are written by hand over the eight declared properties only. Two items that differ only
 * in inherited Resource fields such as id therefore compare equal.
 */
package ru.privatix.lifenews.domain.medialib.entities

import moe.banana.jsonapi2.Resource
import ru.privatix.lifenews.domain.api.FileDimensions
import ru.privatix.lifenews.domain.api.FileMeta
import moe.banana.jsonapi2.JsonApi as JsonApiResource
import com.squareup.moshi.Json as JsonFieldName
import ru.privatix.lifenews.domain.api.Media

@JsonApiResource(type = "items")
data class MediaLibItemEntity(
        val path: String? = null,
        @field:JsonFieldName(name = "original_path")
        val originalPath: String? = null,
        val cover: String? = null,
        @field:JsonFieldName(name = "content_type")
        val contentType: String? = null,
        val duration: Float? = 0f,
        val width: Float? = 0f,
        val height: Float? = 0f,
        val size: Long? = 0L
) : Resource()
{
    /**
     * Goes through the attributes in declaration order and stops at the first mismatch; two nulls
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaLibItemEntity) return false

        if (path != other.path) return false
        if (originalPath != other.originalPath) return false
        if (cover != other.cover) return false
        if (contentType != other.contentType) return false
        if (duration != other.duration) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Folds each property's hash with the multiplier 31, using 0 for null, so items equal under
     * equals get equal hashes. An item with every property null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = path?.hashCode() ?: 0
        result = 31 * result + (originalPath?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        return result
    }

    /**
     * Copies the inherited id into mLibId and path into remotePath, and groups the remaining
     * metadata into FileMeta; originalPath is not carried over.
     */
    fun toMedia()= Media(mLibId=id, remotePath = path, fileMeta = FileMeta(size=size, contentType = contentType,
            cover = cover, dimensions = FileDimensions(width=width, height = height), duration = duration))

}
