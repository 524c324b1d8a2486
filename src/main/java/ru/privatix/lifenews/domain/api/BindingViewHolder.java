package ru.privatix.lifenews.domain.api;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder for an FragmentMediaSliderBinding, kept in the public binding field.
 */
public final class BindingViewHolder extends RecyclerView.ViewHolder {


    public final FragmentMediaSliderBinding binding;


    public BindingViewHolder(FragmentMediaSliderBinding binding) {
        // The binding's root view becomes this holder's item view.
        super(binding.getRoot());
        this.binding = binding;
    }

}
