/*
 * Holds the CardBinding for one chat row, keeps its LinearLayout root for context lookups, and
 * wraps the avatar request size in a Kotlin Lazy built from ChatHolderRequestedSize, so
 * ChatAdapter computes it on first use and then reuses it for the holder's lifetime.
 */
package ru.privatix.lifenews.views.adapters;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import ru.privatix.lifenews.domain.api.CardBinding;

public final class ChatHolder extends RecyclerView.ViewHolder {
    public final CardBinding binding;
    public final LinearLayout root;
    public final Lazy requestedSize;

    public ChatHolder(CardBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;

        LinearLayout rootView = (LinearLayout) binding.root;
        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        this.root = rootView;
        this.requestedSize = LazyKt.lazy(new ChatHolderRequestedSize(this));
    }
}
