/*
 * Turns a withdrawal requisite type into the set of means types that are allowed for it, using a
 * fixed choice per enum value.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import ru.privatix.lifenews.composables.screens.withdraw.RequisiteType;
import ru.privatix.lifenews.views.adapters.content.MeansType;

public final class RequisiteMeansMapper {
    /**
     * PHONE allows only the phone means; CARD allows four card means, including the unknown card
     * kind, so a card whose network is not recognised still matches.
     */
    public static Set meansTypesFor(RequisiteType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case PHONE:
                return SetsKt.setOf(MeansType.Phone);
            case CARD:
                return SetsKt.setOf(new MeansType[]{MeansType.MasterCard, MeansType.Visa, MeansType.Mir, MeansType.UnknownCard});
            default:
                // Any enum value beyond PHONE and CARD ends here and throws instead of returning
                // an empty set.
                throw new NoWhenBranchMatchedException();
        }
    }
}
