/*
 * Mutable holder for a gesture's pivot, rotation and scale, plus untyped data and tag.
 */
package ru.privatix.lifenews.domain.api;

public final class GestureState {
    public Object data;
    public float pivotX;
    public float pivotY;
    public float rotation;
    public float scaleX;
    public float scaleY;
    public Object tag;
}
