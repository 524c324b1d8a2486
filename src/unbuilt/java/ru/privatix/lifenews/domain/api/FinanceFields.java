/*
 * Holds one shared AppStateHolder built from four short field-name strings.
 */
package ru.privatix.lifenews.domain.api;

public abstract class FinanceFields {
    public static final AppStateHolder FIELD_NAMES = AppStateHolder.of("nm", "ind", "ks", "hd");
}
