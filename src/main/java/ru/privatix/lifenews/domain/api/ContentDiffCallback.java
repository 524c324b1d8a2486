/*
 * Gives DiffUtil a comparison between an old and a new list of content items. Each question
 * DiffUtil asks is answered by the item at the old position, given the item at the new position.
 * Both lists must be non-null at construction, and every element must be a BaseContentItem or the
 * casts throw ClassCastException.
 */
package ru.privatix.lifenews.domain.api;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.views.adapters.content.BaseContentItem;

public final class ContentDiffCallback extends DiffUtil.Callback {
    public final List newList;
    public final List oldList;

    public ContentDiffCallback(List oldList, List newList) {
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        return ((BaseContentItem) this.oldList.get(oldPosition)).areContentsTheSame((BaseContentItem) this.newList.get(newPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return ((BaseContentItem) this.oldList.get(oldPosition)).areItemsTheSame((BaseContentItem) this.newList.get(newPosition));
    }

    @Override
    public final Object getChangePayload(int oldPosition, int newPosition) {
        return ((BaseContentItem) this.oldList.get(oldPosition)).getChangePayload((BaseContentItem) this.newList.get(newPosition));
    }

    @Override
    public final int getNewListSize() {
        // Sizes are read from the lists on each call rather than stored at construction.
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
