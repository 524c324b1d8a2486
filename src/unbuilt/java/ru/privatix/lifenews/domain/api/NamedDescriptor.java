/*
 * Base class that stores a description and a mutable mode and formats itself through
 * CoroutineScopes.formatDescription.
 */
package ru.privatix.lifenews.domain.api;

public abstract class NamedDescriptor implements Formattable {
    public final String description;
    public int mode;

    public NamedDescriptor(String description, int mode) {
        this.mode = mode;
        this.description = description;
    }

    public NamedDescriptor(String description, int mode, int unused) {
        // Normalizes the mode: 1 stays 1 and any other value becomes 0, so passing 5 stores 0.
        this(description, mode != 1 ? 0 : 1);
    }

    @Override // ru.privatix.lifenews.domain.api.Formattable
    public final String format(FormatArgument argument) {
        // Both switch arms make the same call, so the mode does not change the formatted result.
        switch (mode) {
            case 0:
                return CoroutineScopes.formatDescription(this, argument);
            default:
                return CoroutineScopes.formatDescription(this, argument);
        }
    }

    @Override // ru.privatix.lifenews.domain.api.Formattable
    public final String getDescription() {
        return this.description;
    }
}
