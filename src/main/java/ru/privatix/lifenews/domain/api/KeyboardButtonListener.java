package ru.privatix.lifenews.domain.api;

/** What NumericKeyboardComponent forwards its presses to (a FragmentKey). */
public interface KeyboardButtonListener {
}
