/*
 * Holds module lists and sets given at construction; the two expected-by arguments are
 * null-checked first, so a null there fails before any field is set, while modules and
 * visibleModules are stored unchecked.
 */
package ru.privatix.lifenews.domain.api;

import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleDependencies {
    public final List modules;
    public final Set visibleModules;
    public final List directExpectedByDependencies;
    /**
     * The constructor never assigns this, so it stays null until set from outside.
     */
    public Set expectedByModules;

    public ModuleDependencies(List modules, EmptySet visibleModules, EmptyList directExpectedByDependencies, EmptySet allExpectedByDependencies) {
        Intrinsics.checkNotNullParameter(directExpectedByDependencies, "directExpectedByDependencies");
        Intrinsics.checkNotNullParameter(allExpectedByDependencies, "allExpectedByDependencies");
        this.modules = modules;
        this.visibleModules = visibleModules;
        this.directExpectedByDependencies = directExpectedByDependencies;
    }
}
