/*
 * Creates instances by invoking a stored reflective method on a stored target, passing the
 * requested Class as the only argument.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionInstanceCreator extends InstanceAllocator {
    public final Method method;
    public final Object target;

    public ReflectionInstanceCreator(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    @Override
    public Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
        // A null result means the type can be created. Any message instead becomes an
        // AssertionError, and exceptions thrown by invoke propagate to the caller.
        String errorMessage = TypeNames.checkInstantiable(type);
        if (errorMessage == null) {
            return this.method.invoke(this.target, new Object[]{type});
        }
        throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(errorMessage));
    }
}
