/*
 * Abstract base holding one boolean flag, fixed at construction and final.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractToggle {
    public final boolean flag;

    public AbstractToggle(boolean flag) {
        this.flag = flag;
    }
}
