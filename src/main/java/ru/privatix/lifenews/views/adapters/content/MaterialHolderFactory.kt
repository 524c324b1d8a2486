package ru.privatix.lifenews.views.adapters.content

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.privatix.lifenews.domain.api.CardMaterialProfileBinding
import ru.privatix.lifenews.views.adapters.content.holders.MaterialHolder

/**
 * Function object that wraps a view binding in a MaterialHolder; the binding must be a
 * CardMaterialProfileBinding, or the cast throws ClassCastException.
 */
private object MaterialHolderFactory : Function1<ViewBinding, RecyclerView.ViewHolder> {

    override fun invoke(p1: ViewBinding): RecyclerView.ViewHolder {
        return MaterialHolder(p1 as CardMaterialProfileBinding)
    }
}
