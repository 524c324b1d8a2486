/*
 * Declares a method-less interface; implementing it adds no obligations to a class.
 */
package ru.privatix.lifenews.domain.api;

public interface ApiTag {
}
