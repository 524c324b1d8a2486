/*
 * Interface constant holding one shared ImageLoaders created at class initialization.
 */
package ru.privatix.lifenews.domain.api;

public interface Defaults {

    ImageLoaders instance = new ImageLoaders();
}
