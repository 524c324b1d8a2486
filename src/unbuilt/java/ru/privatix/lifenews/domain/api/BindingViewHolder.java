package ru.privatix.lifenews.domain.api;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder for an ActivityProfileBinding, kept in the public binding field.
 */
public final class BindingViewHolder extends RecyclerView.ViewHolder {


    public final ActivityProfileBinding binding;


    public BindingViewHolder(ActivityProfileBinding binding) {
        // The binding's root view becomes this holder's item view.
        super(binding.getRoot());
        this.binding = binding;
    }

}
