/*
 * Holds a static ClassKey that is created once, at class initialisation, from the name of
 * java.lang.Class.
 */
package ru.privatix.lifenews.domain.api;

public abstract class ClassConstants {
    public static final ClassKey CLASS_KEY;

    static {
        ClassKey classKey = new ClassKey(Class.class.getName());
        CLASS_KEY = classKey;
    }
}
