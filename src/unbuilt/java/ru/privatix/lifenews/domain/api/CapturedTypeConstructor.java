/*
 * Type constructor for a captured type projection: it has no parameters and no declaration
 * descriptor, is never denotable, and takes its built-ins from the projected type.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class CapturedTypeConstructor implements dp {

    public final ResolvedType projection;
    public kotlin.reflect.jvm.internal.impl.types.checker.b checker;

    public CapturedTypeConstructor(ResolvedType projection) {
        RuntimeChecks.checkNotNullParameter(projection, "projection");
        this.projection = projection;
        projection.getProjectionKind();
    }

    @Override
    public ResolvedType getProjection() {
        return projection;
    }

    @Override
    public List getParameters() {
        return EmptyList.INSTANCE;
    }

    @Override
    public BuiltIns getBuiltIns() {
        // Built-ins are read through the projected type's own constructor, and a null result fails
        // the runtime check.
        BuiltIns builtIns = projection.getType().getConstructor().getBuiltIns();
        RuntimeChecks.checkNotNullExpressionValue(builtIns, "projection.type.constructor.builtIns");
        return builtIns;
    }

    @Override
    public boolean isDenotable() {
        return false;
    }

    @Override
    public Collection getSupertypes() {
        ResolvedType projection = this.projection;
        // An out-projection such as out String gets String as its only supertype; in and invariant
        // projections fall back to nullable Any.
        KotlinTypeRef type = projection.getProjectionKind() == Variance.OUT_VARIANCE ? projection.getType() : getBuiltIns().getNullableAnyType();
        RuntimeChecks.checkNotNullExpressionValue(type, "if (projection.projectio\u2026 builtIns.nullableAnyType");
        return (Collection) ArrayUtils.listOf(type);
    }

    @Override
    public ClassifierRef getDeclarationDescriptor() {
        return null;
    }

    public String toString() {
        return "CapturedTypeConstructor(" + projection + ')';
    }
}
