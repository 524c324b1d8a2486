/*
 * Adds abstract binding and view-type hooks, both keyed by position, to a RecyclerView adapter.
 */
package ru.privatix.lifenews.domain.api;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionAdapter extends RecyclerView.Adapter {
    public abstract void bindItemView(ItemViewHolder itemViewHolder, int i);

    public abstract int resolveViewType(int i);
}
