/*
 * Interface extending BaseSpec that exposes one shared DefaultValues instance as an implicitly
 * static final constant.
 */
package ru.privatix.lifenews.domain.api;

public interface DefaultsHolder extends BaseSpec {
    public static final DefaultValues defaults = new DefaultValues();
}
