/*
 * Models a type bounded by a lower and an upper type. Arguments, constructor, member scope,
 * nullability and annotations are all answered by whatever delegate a subclass returns from
 * getDelegate. Subclasses also supply render, and toString hands the whole type to a shared
 * renderer instance.
 */
package ru.privatix.lifenews.domain.api;

import java.util.List;

public abstract class FlexibleType extends SimpleTypeBase implements FlexibleTypeMarker {
    public final StreamingStateInfo lowerBound;
    public final StreamingStateInfo upperBound;

    public FlexibleType(StreamingStateInfo lowerBound, StreamingStateInfo upperBound) {
        // Both bounds are checked non-null when the object is built, so a missing bound is
        // reported here rather than later, when a delegating call is made.
        KotlinChecks.checkNotNullParameter(lowerBound, "lowerBound");
        KotlinChecks.checkNotNullParameter(upperBound, "upperBound");
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public abstract StreamingStateInfo getDelegate();

    public abstract String render(kotlin.reflect.jvm.internal.impl.renderer.a options, RendererSettings renderer);

    @Override
    public final List getArguments() {
        return getDelegate().getArguments();
    }

    @Override
    public final AttributeSet2 getConstructor() {
        return getDelegate().getConstructor();
    }

    @Override
    public final StreamingSettings getMemberScope() {
        return getDelegate().getMemberScope();
    }

    @Override
    public String toString() {
        return kotlin.reflect.jvm.internal.impl.renderer.a.c_2.r(this);
    }

    @Override
    public final boolean isMarkedNullable() {
        return getDelegate().isMarkedNullable();
    }

    /**
     * Unlike the other delegating members this one is not final, so a subclass may supply its own
     * annotations instead of the delegate's.
     */
    @Override
    public Annotations getAnnotations() {
        return getDelegate().getAnnotations();
    }
}
