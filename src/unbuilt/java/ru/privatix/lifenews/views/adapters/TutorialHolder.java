/*
 * Holds a tutorial card's binding and its CardView root. It also keeps a requestedSize value built
 * in the constructor from this holder.
 */
package ru.privatix.lifenews.views.adapters;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ru.privatix.lifenews.domain.api.TutorialBinding;
import ru.privatix.lifenews.domain.api.wa1;

public final class TutorialHolder extends RecyclerView.ViewHolder {
    public final TutorialBinding binding;
    public final CardView cardView;
    public final wa1 requestedSize;

    public TutorialHolder(TutorialBinding binding) {
        super((CardView) binding.root);
        this.binding = binding;

        cardView = (CardView) binding.root;
        // This holder is passed to TutorialAdapter$TutorialHolder$requestedSize$2, and the result
        // is stored once as requestedSize.
        requestedSize = kotlin.a.c(new TutorialAdapter$TutorialHolder$requestedSize$2(this));

    }
}
