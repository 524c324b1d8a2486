/*
 * Supplies the Random implementation by reading it from randomHolder on each call. The value is
 * checked to be non-null before it is returned.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Random;

public final class RandomProvider extends PlatformRandomBase {
    public final KindedThreadLocal randomHolder = new KindedThreadLocal(8);

    @Override
    public final Random getImpl() {
        Object obj = this.randomHolder.get();
        KotlinRuntime.checkExpressionNotNull(obj, "get(...)");
        return (Random) obj;
    }
}
