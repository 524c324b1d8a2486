/*
 * Value key for an array type, given as an element type plus a nesting depth. Equality, hashing
 * and the text form are all derived from those two fields.
 */
package ru.privatix.lifenews.domain.api;

public final class ArrayTypeKey {
    public final ElementTypeRef elementType;
    public final int dimensions;

    public ArrayTypeKey(ElementTypeRef elementTypeRef, int i) {
        this.elementType = elementTypeRef;
        this.dimensions = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArrayTypeKey)) {
            return false;
        }
        ArrayTypeKey arrayTypeKey = (ArrayTypeKey) obj;
        // Both fields must match, so keys with the same element type but a different depth are
        // unequal.
        if (!RuntimeChecks.areEqual(this.elementType, arrayTypeKey.elementType) || this.dimensions != arrayTypeKey.dimensions) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes element hash times 31 plus depth, which stays consistent with equals because
        // both use the same two fields.
        return Integer.hashCode(this.dimensions) + (this.elementType.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Opens one wrapper per dimension and closes the same number below. Dimensions 2 with
        // element E gives kotlin/Array<kotlin/Array<E>>, and dimensions 0 gives just E.
        for (int i = 0; i < this.dimensions; i++) {
            sb.append("kotlin/Array<");
        }
        sb.append(this.elementType);
        for (int i2 = 0; i2 < this.dimensions; i2++) {
            sb.append(">");
        }
        String sb2 = sb.toString();
        RuntimeChecks.checkNotNullExpressionValue(sb2, "StringBuilder().apply(builderAction).toString()");
        return sb2;
    }
}
