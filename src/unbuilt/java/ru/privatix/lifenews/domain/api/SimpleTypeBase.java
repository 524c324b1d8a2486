/*
 * Abstract type whose subclasses return new SimpleTypeBase values with changed nullability,
 * attributes or annotations. unwrap is final and returns the instance itself.
 */
package ru.privatix.lifenews.domain.api;

public abstract class SimpleTypeBase extends KotlinTypeRef {
    public abstract SimpleTypeBase withNullability(boolean nullable);

    public abstract SimpleTypeBase withAttributes(TypeAttributeSet attributes);

    public abstract SimpleTypeBase withAnnotations(TypeAnnotations annotations);

    @Override
    public final SimpleTypeBase unwrap() {
        return this;
    }
}
