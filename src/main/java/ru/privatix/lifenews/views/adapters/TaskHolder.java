/*
 * Holds one task card's binding and caches the views that TaskAdapter uses on bind: the card root,
 * the map image and the timestamp text. It also keeps a lazily computed size for map image
 * requests.
 */
package ru.privatix.lifenews.views.adapters;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import ru.privatix.lifenews.domain.api.ChatBubbleBinding;


public final class TaskHolder extends RecyclerView.ViewHolder {

    public final ChatBubbleBinding binding;
    public final CardView cardView;
    /**
     * The value is computed by TaskHolderRequestedSize from this holder on first getValue, then
     * reused on every later bind.
     */
    public final Lazy requestedSize;

    public final AppCompatImageView mapView;
    public final AppCompatTextView timestampView;

    public TaskHolder(ChatBubbleBinding binding) {
        // binding.root is cast to CardView, so any other root type throws ClassCastException.
        super((CardView) binding.root);
        this.binding = binding;
        cardView = (CardView) binding.root;
        requestedSize = LazyKt.lazy(new TaskHolderRequestedSize(this));
        mapView = (AppCompatImageView) binding.ivMap;
        timestampView = (AppCompatTextView) binding.tvTimestamp;
    }
}
