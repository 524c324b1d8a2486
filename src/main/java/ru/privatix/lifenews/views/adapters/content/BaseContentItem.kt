/*
 * Abstract serializable list row that carries an id, a type and an optional background; by
 * default, two rows are the same item when id and type match, their contents never count as equal,
 * and no change payload is given.
 */
package ru.privatix.lifenews.views.adapters.content

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 0)
abstract class BaseContentItem(
    open var id: String
) : Serializable {

    abstract var type: ContentItemType

    open var background: Int? = null

    open fun areContentsTheSame(other: BaseContentItem): Boolean{
        return false
    }

    open fun areItemsTheSame(other: BaseContentItem): Boolean{
        return id == other.id && type == other.type
    }

    open fun getChangePayload(other: BaseContentItem): Bundle?{ return null }
}
