/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) once, at class
 * initialization, and publishes the Method, or null when the lookup throws, through a static final
 * field.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ReflectionCache
{

    /**
     * Null when the lookup failed, so callers must check it before invoking.
     */
    public static final Method removeOnCancelPolicyMethod;

    static {
        Method method;
        try {
            // reflectively check if setRemoveOnCancelPolicy API available
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy",
                    Boolean.TYPE);
        } catch (final Throwable ignored) {
            method = null;
        }
        removeOnCancelPolicyMethod = method;
    }
}
