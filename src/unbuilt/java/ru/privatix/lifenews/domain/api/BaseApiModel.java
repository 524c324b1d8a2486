/*
 * Adds no members to ModelBase; subclasses share it as a base.
 */
package ru.privatix.lifenews.domain.api;

public abstract class BaseApiModel extends ModelBase {
}
