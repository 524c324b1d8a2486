/*
 * Unpacks a gallery CardBinding into typed fields once, when the holder is created, so
 * GalleryAdapter can bind without repeating the casts. The binding's field names follow the chat
 * row, so here timestampOrImage holds the card image, titleOrOverlay the overlay, avatarOrDuration
 * the duration text, lastMessageOrFooter the video footer and counterText the counter. A view of
 * another type in any of these fields fails with a ClassCastException in this constructor.
 * requestedSize is a Kotlin Lazy from GalleryHolderRequestedSize, computed the first time a bind
 * reads it and cached afterwards.
 */
package ru.privatix.lifenews.views.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.domain.api.CardBinding;
import ru.privatix.lifenews.views.custom.AspectRationFrameLayout;

public final class GalleryHolder extends RecyclerView.ViewHolder {
    public final CardBinding binding;
    public final AspectRationFrameLayout root;
    public final Lazy requestedSize;
    public final AppCompatImageView image;
    public final View overlay;
    public final TextView counter;
    public final AppCompatTextView duration;
    public final FrameLayout videoFooter;


    public GalleryHolder(CardBinding binding) {
        // The root passed to the base class becomes itemView, which GalleryAdapter uses for the
        // whole-cell click.
        super((AspectRationFrameLayout) binding.root);
        this.binding = binding;

        AspectRationFrameLayout rootView = (AspectRationFrameLayout) binding.root;
        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        this.root = rootView;
        this.requestedSize = LazyKt.lazy(new GalleryHolderRequestedSize(this));
        AppCompatImageView cardImage = (AppCompatImageView) binding.timestampOrImage;
        Intrinsics.checkNotNullExpressionValue(cardImage, "ivCardImage");
        this.image = cardImage;
        View overlayView = binding.titleOrOverlay;
        Intrinsics.checkNotNullExpressionValue(overlayView, "ivOverlay");
        this.overlay = overlayView;
        AppCompatTextView durationView = (AppCompatTextView) binding.avatarOrDuration;
        Intrinsics.checkNotNullExpressionValue(durationView, "tvDuration");
        this.duration = durationView;
        FrameLayout footerView = (FrameLayout) binding.lastMessageOrFooter;
        Intrinsics.checkNotNullExpressionValue(footerView, "frVideoFooter");
        this.videoFooter = footerView;
        TextView counterView = binding.counterText;
        Intrinsics.checkNotNullExpressionValue(counterView, "tvCounter");
        this.counter = counterView;
    }

}
