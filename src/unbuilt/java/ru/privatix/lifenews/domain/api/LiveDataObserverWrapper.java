/*
 * Adapts a UnaryFunction to a LiveData Observer, passing each change to the function's invoke.
 * Equality and hash code depend on the wrapped function rather than on the wrapper. As a result,
 * two wrappers around the same function count as the same observer in lookups based on equals and
 * hashCode. The kind tag selects switch branches that all behave the same way.
 */
package ru.privatix.lifenews.domain.api;

import androidx.lifecycle.Observer;

public final class LiveDataObserverWrapper implements androidx.lifecycle.Observer, DelegatingFunction {
    public final UnaryFunction function;
    /**
     * Branch selector fixed at construction; kinds 0, 1 and 2 and any other value all lead to the
     * same behaviour.
     */
    public final int kind;

    public LiveDataObserverWrapper(UnaryFunction function, int kind) {
       this.kind = kind;
        switch (this.kind ){
            case 0:
                this.function = function;
                break;
            case 1:
                this.function = function;
                break;
            case 2:
                this.function = function;
                break;
            default:
                this.function = function;
        }
    }

    /**
     * Returns false unless the other object is both an Observer and a DelegatingFunction. Only the
     * other's delegate is compared, so a different wrapper class around the same function also
     * counts as equal.
     */
    public final boolean equals(Object other) {
        boolean equal = false;
       int kind = this.kind;
       UnaryFunction kind2 = this.function;
        switch (kind){
            case 0:
                if (other instanceof Observer && other instanceof DelegatingFunction) {
                    equal = KotlinRuntime.areEqual(kind2, ((DelegatingFunction) other).getFunctionDelegate());
                    break;
                }
                return equal;

            case 1:
                if (other instanceof Observer && other instanceof DelegatingFunction) {
                    equal = KotlinRuntime.areEqual(kind2, ((DelegatingFunction) other).getFunctionDelegate());
                    break;
                }
                return equal;
            default:
                if (other instanceof Observer && other instanceof DelegatingFunction) {
                    equal = KotlinRuntime.areEqual(kind2, ((DelegatingFunction) other).getFunctionDelegate());
                    break;
                }
        }
        return equal;
    }

    public final FunctionRef getFunctionDelegate() {
        return this.function;
    }

    /**
     * Matches equals by hashing only the function, so equal wrappers produce the same hash.
     */
    public final int hashCode() {
        switch (kind){
            case 0:
                return this.function.hashCode();
            case 1:
                return this.function.hashCode();
            default:
                return this.function.hashCode();
        }
    }

    /**
     * Passes each new value straight to the function; a null value is passed on as null.
     */
    public final void onChanged(Object obj) {
        switch ((kind)){
            case 0:
                this.function.invoke(obj);
                break;
            case 1:
                this.function.invoke(obj);
                break;
            default:
                this.function.invoke(obj);
                break;
        }
    }
}
