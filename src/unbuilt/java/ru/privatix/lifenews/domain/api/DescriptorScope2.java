/*
 * Lookup contract that returns classifiers, functions, functions matching a NameKey, and
 * properties for a Kotlin reflection descriptor. The collections are untyped, so callers must cast
 * their elements.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Collection;

public interface DescriptorScope2 {
    Collection getClassifiers(kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.d descriptor);

    Collection getFunctionsNamed(NameKey name, kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.d descriptor);

    Collection getFunctions(kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.d descriptor);

    Collection getProperties(kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.d descriptor);
}
