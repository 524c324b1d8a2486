/*
 * Describes a type parameter through query methods covering its bounds, variance, position and
 * capture from an outer declaration. It also declares copy, which returns another descriptor of
 * the same kind.
 */
package ru.privatix.lifenews.domain.api;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public interface TypeParameterDescriptor extends PlayerState, TypeParameterMarker {

    boolean isReified();

    @Override
    StreamingSettings getSettings();

    /**
     * @return the storage manager used by this type parameter
     */
    DescriptorStorageManager getStorageManager();

    List getUpperBounds();

    Variance getVariance();

    boolean isCapturedFromOuterDeclaration();

    TypeParameterDescriptor copy();

    int getIndex();
}
