/*
 * Declares an abstract subclass of BaseSerializer that adds no members.
 */
package ru.privatix.lifenews.domain.api;

public abstract class BaseTask extends BaseSerializer {}
