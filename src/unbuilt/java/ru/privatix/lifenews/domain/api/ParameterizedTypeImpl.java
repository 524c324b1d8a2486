/*
 * Immutable ParameterizedType value that describes a generic type at runtime. The constructor
 * checks the owner against the raw type, canonicalises all parts and copies the argument array.
 * getActualTypeArguments returns copies, so the stored array cannot be changed from outside.
 * equals delegates to ViewBindingUtils.typesEqual, and hashCode combines the same three parts.
 */
package ru.privatix.lifenews.domain.api;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        int i = 0;
        // For a Class raw type, a nested class needs an owner whose raw type is its enclosing
        // class, and a top-level class needs a null owner. Raw types that are not a Class skip
        // this check.
        if (rawType instanceof Class) {
            Class<?> rawTypeAsClass = (Class) rawType;
            Class<?> enclosingClass = rawTypeAsClass.getEnclosingClass();
            if (ownerType != null) {
                if (enclosingClass == null || ViewBindingUtils.getRawType(ownerType) != enclosingClass) {
                    throw new IllegalArgumentException("unexpected owner type for " + rawType + ": " + ownerType);
                }
            } else if (enclosingClass != null) {
                throw new IllegalArgumentException("unexpected owner type for " + rawType + ": null");
            }
        }
        this.ownerType = ownerType == null ? null : ConstructorMarkers.canonicalize(ownerType);
        this.rawType = ConstructorMarkers.canonicalize(rawType);
        // The array is cloned before being canonicalised in place, so the caller's array is left
        // untouched.
        this.typeArguments = (Type[]) typeArguments.clone();
        // Each argument must be non-null and not primitive; a null argument throws
        // NullPointerException before any later argument is checked.
        while (true) {
            Type[] arguments = this.typeArguments;
            if (i < arguments.length) {
                Objects.requireNonNull(arguments[i]);
                ConstructorMarkers.checkNotPrimitive(this.typeArguments[i]);
                Type[] canonicalArguments = this.typeArguments;
                canonicalArguments[i] = ConstructorMarkers.canonicalize(canonicalArguments[i]);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public Type[] getActualTypeArguments() {
        return (Type[]) this.typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return this.rawType;
    }

    @Override
    public Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof ParameterizedType) && ViewBindingUtils.typesEqual(this, (ParameterizedType) other);
    }

    @Override
    public int hashCode() {
        // XOR of the raw type hash, the argument array hash and the owner hash, with 0 used for a
        // null owner.
        int result = this.rawType.hashCode() ^ Arrays.hashCode(this.typeArguments);
        Type type = this.ownerType;
        return result ^ (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The capacity estimate allows 30 characters per type; for example, two arguments reserve
        // 90.
        StringBuilder stringBuilder = new StringBuilder((this.typeArguments.length + 1) * 30);
        stringBuilder.append(ConstructorMarkers.typeToString(this.rawType));
        Type[] arguments = this.typeArguments;
        if (arguments.length == 0) {
            return stringBuilder.toString();
        }
        stringBuilder.append("<");
        stringBuilder.append(ConstructorMarkers.typeToString(arguments[0]));
        for (int i = 1; i < arguments.length; i++) {
            stringBuilder.append(", ");
            stringBuilder.append(ConstructorMarkers.typeToString(arguments[i]));
        }
        stringBuilder.append(">");
        return stringBuilder.toString();
    }
}
