/*
 * Wraps another type projection and forwards every query to it except nullability. Nullability
 * comes from a flag fixed at construction, so the wrapper reports its own nullability while all
 * other behaviour is the delegate's.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class SubstitutingType extends TypeProjectionBase {

    public final TypeProjectionBase delegate;
    public final boolean nullable;

    /**
     * The nullable flag replaces the delegate's isNullable answer; the delegate's own value is
     * never consulted.
     */
    public SubstitutingType(TypeProjectionBase delegate, boolean nullable) {
        this.nullable = nullable;
        this.delegate = delegate;
    }

    @Override
    public final boolean isDenotable() {
        return this.delegate.isDenotable();
    }

    @Override
    public final boolean isNullable() {
        return this.nullable;
    }

    @Override
    public final AnnotationSet withAnnotations(AnnotationSet annotations) {
        // Checks the argument, then returns the delegate's result unchanged.
        RuntimeChecks.checkNotNullParameter(annotations, "annotations");
        return this.delegate.withAnnotations(annotations);
    }

    // Passes the delegate's result on together with the type's parameter descriptor, if it has one.
    @Override
    public final ResolvedType approximate(KotlinTypeRef type) {
        TypeParameterDescriptor typeParameterDescriptor;
        ResolvedType approximate = this.delegate.approximate(type);
        // A null from the delegate ends the method early, before the type's constructor is
        // inspected.
        if (approximate == null) {
            return null;
        }
        TypeConstructorMarker constructor = type.getConstructor().getDescriptor();
        // Only a constructor descriptor that is a TypeParameterDescriptor is passed on; any other
        // kind is replaced by null.
        if (constructor instanceof TypeParameterDescriptor) {
            typeParameterDescriptor = (TypeParameterDescriptor) constructor;
        } else {
            typeParameterDescriptor = null;
        }
        return kotlin.reflect.jvm.internal.impl.resolve.calls.inference.a.a(approximate, typeParameterDescriptor);
    }

    @Override
    public final boolean isStarProjection() {
        return this.delegate.isStarProjection();
    }

    @Override
    public final KotlinTypeRef substituteTopLevel(KotlinTypeRef topLevelType, Variance position) {
        // Checks both arguments for null, then forwards the call unchanged.
        RuntimeChecks.checkNotNullParameter(topLevelType, "topLevelType");
        RuntimeChecks.checkNotNullParameter(position, "position");
        return this.delegate.substituteTopLevel(topLevelType, position);
    }
}
