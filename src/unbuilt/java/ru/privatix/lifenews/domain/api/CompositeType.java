/*
 * Interface that joins ScopeOwner and Lifecycle2 without declaring members of its own.
 */
package ru.privatix.lifenews.domain.api;

public interface CompositeType extends ScopeOwner, Lifecycle2  {
}
