/*
 * One-argument function whose mode is fixed at construction. Mode 0 returns the negated flag of a
 * FlaggedItem. Any other mode passes a StreamingStateInfo through the owner's substitutor with
 * invariant variance.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class FilterFunction implements OneArgFunction {

    public final int mode;
    public final SubstitutionOwner owner;

    public FilterFunction(SubstitutionOwner owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        switch (mode) {
            case 0:
                // Mode 0 negates the item's flag
                return !((FlaggedItem) o).isFlagged();
            default:
                {
                    // Other modes substitute the projection unless the owner's substitution is empty
                    StreamingStateInfo typeProjection = (StreamingStateInfo) o;
                    // A null input comes back as null, and an empty type constructor on the
                    // owner's context returns the input unchanged without requesting a
                    // substitutor.
                    if (typeProjection != null && !owner.context.typeConstructor.isEmpty()) {
                        typeProjection = (StreamingStateInfo) owner.getSubstitutor().substitute(typeProjection, Variance.INVARIANT);
                    }

                    return typeProjection;
                }
        }
    }
}
