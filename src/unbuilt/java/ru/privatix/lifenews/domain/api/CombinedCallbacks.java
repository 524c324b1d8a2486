/*
 * Joins BaseCallbackA and BaseCallbackB into one interface with no added members.
 */
package ru.privatix.lifenews.domain.api;

public interface CombinedCallbacks extends BaseCallbackA, BaseCallbackB {}
