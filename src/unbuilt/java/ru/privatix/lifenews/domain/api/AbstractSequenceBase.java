/*
 * Declares an empty abstract class extending kotlin.sequences.a without adding any members.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractSequenceBase extends kotlin.sequences.a {
}
