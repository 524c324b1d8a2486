/*
 * Defines one RecyclerView holder for each kind of payment history row. Each holder hands its
 * binding's root to ViewHolder and keeps the binding so the adapter can fill its views.
 */
package ru.privatix.lifenews.domain.api

import androidx.recyclerview.widget.RecyclerView

/** The holders of PaymentHistoryAdapter's rows. */
class ItemViewHolder(val binding: HistoryRowBinding) : RecyclerView.ViewHolder(binding.root)

class LoaderViewHolder(val binding: HistoryRowBinding) : RecyclerView.ViewHolder(binding.root)

class ContentViewHolder(val binding: ItemPaymentHistoryBinding) : RecyclerView.ViewHolder(binding.root)

class EmptyErrorViewHolder(val binding: HistoryEmptyErrorBinding) : RecyclerView.ViewHolder(binding.root)
