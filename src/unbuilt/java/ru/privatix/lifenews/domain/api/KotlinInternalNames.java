/*
 * Holds a ClassKey constant for the fully qualified name kotlin.internal.PlatformDependent.
 */
package ru.privatix.lifenews.domain.api;

public abstract class KotlinInternalNames {
    public static final ClassKey PLATFORM_DEPENDENT_FQ_NAME = new ClassKey("kotlin.internal.PlatformDependent");
}
