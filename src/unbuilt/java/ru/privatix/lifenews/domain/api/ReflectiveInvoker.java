/*
 * Calls the wrapped method using the first element of args as the receiver and the remaining
 * elements as its arguments.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * An implementation of Caller that executes an instance method by reflection.
 */
public final class ReflectiveInvoker extends ReflectionCaller {

    public ReflectiveInvoker(Method method, List parameterTypes) {
        super(method, parameterTypes);
    }

    @Override
    public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(args, "args");
        Intrinsics.checkArguments(this, args);
        Object instance = args[0];
        int size = args.length;
        int encodedSize = 1;
        // For args [target, 5, "x"], the slice is [5, "x"]. With only [target], the slice is empty
        // and the method gets no arguments. args must hold at least the receiver.
        Object[] normalArgs = size <= encodedSize ? new Object[0] : ArrayRanges.copyOfRange(encodedSize, size, args);
        return this.method.invoke(instance, Arrays.copyOf(normalArgs, normalArgs.length));
    }
}
