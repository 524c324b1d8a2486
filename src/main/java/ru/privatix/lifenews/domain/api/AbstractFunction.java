/*
 * Base for one-argument functions. Its toString is final and prints the simple class name, '@' and
 * the identity hash in hex, so an overridden hashCode never changes it.
 */
package ru.privatix.lifenews.domain.api;

public abstract class AbstractFunction
{
    public abstract Object apply(final Object p0);

    @Override
    public final String toString() {
        final String simpleName = this.getClass().getSimpleName();
        final String identityHex = Integer.toHexString(System.identityHashCode(this));
        final StringBuilder sb = new StringBuilder();
        sb.append(simpleName);
        sb.append("@");
        sb.append(identityHex);
        return sb.toString();
    }
}
