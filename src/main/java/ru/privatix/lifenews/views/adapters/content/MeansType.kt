package ru.privatix.lifenews.views.adapters.content

import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType
import ru.privatix.lifenews.domain.api.RequisiteMeansMapper

/** Where a payment went: the editorial income (LiveCorr), a phone, or a card of a payment system. */
enum class MeansType {
    LiveCorr, Phone, Visa, Mir, MasterCard, UnknownCard;

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun meansTypesFor(type: RequisiteType): Set<MeansType> = RequisiteMeansMapper.meansTypesFor(type) as Set<MeansType>
    }
}

/** What a payment is: an income (Transfer), a finished withdrawal, one still pending, or one rejected. */
enum class OperationType { Transfer, Withdrawal, Pending, Rejected }
