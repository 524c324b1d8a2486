/*
 * Declares how a Describable becomes text, alone or combined with given text.
 */
package ru.privatix.lifenews.domain.api;

public interface Describer {
    String describe(Describable value);

    String describeWith(Describable value, String text);
}
