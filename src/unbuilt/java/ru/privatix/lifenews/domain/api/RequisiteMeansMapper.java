package ru.privatix.lifenews.domain.api;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType;
import ru.privatix.lifenews.views.adapters.content.MeansType;

public final class RequisiteMeansMapper {
    public static Set meansTypesFor(RequisiteType type) {
        ru_2.n(type, "type");
        // Phone maps to one type, while card covers four types including UnknownCard. An unmapped
        // RequisiteType value throws.
        switch (type) {
            case PHONE:
                return ViewBindingUtils.setOf(MeansType.Phone);
            case CARD:
                return ViewBindingUtils.setOfArray(new MeansType[]{MeansType.MasterCard, MeansType.Visa, MeansType.Mir, MeansType.UnknownCard});
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
