/*
 * Immutable holder that carries a single int value as a ValueHolder.
 */
package ru.privatix.lifenews.domain.api;

public final class IntWrapper implements ValueHolder {
  public final int value;

  public IntWrapper(int value) {
    this.value = value;
  }
}
