/*
 * Joins Lifecycle2 and ItemChannel into one interface and exposes Defaults2.INSTANCE as DEFAULT.
 */
package ru.privatix.lifenews.domain.api;

public interface DataSource2 extends Lifecycle2, ItemChannel {
    Defaults2 DEFAULT = Defaults2.INSTANCE;

}
