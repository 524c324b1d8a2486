/*
 * Contract for testing, formatting and describing a FormatArgument.
 */
package ru.privatix.lifenews.domain.api;

public interface Formattable {
    public boolean matches(FormatArgument formatArgument);

    public String format(FormatArgument formatArgument);

    public String getDescription();
}
