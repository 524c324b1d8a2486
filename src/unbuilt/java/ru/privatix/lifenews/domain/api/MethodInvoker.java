/*
 * Reflective caller for a Method: call validates the argument array against this caller through
 * RuntimeChecks, then hands it to callMethod with null in place of a receiver.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker extends ReflectionCaller implements Marker2 {
    public MethodInvoker(Method method) {
        super(method, false, 4);
        RuntimeChecks.checkNotNullParameter(method, "method");
    }

    /**
     * Checks the arguments and invokes the method without a receiver instance.
     */
    @Override
    public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        RuntimeChecks.checkNotNullParameter(args, "args");
        RuntimeChecks.checkArguments(this, args);
        return callMethod(null, args);
    }
}
