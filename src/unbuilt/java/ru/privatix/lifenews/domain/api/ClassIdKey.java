/*
 * Pairs a class id with an owner, and hashes by the class id alone so that it agrees with equals.
 */
package ru.privatix.lifenews.domain.api;

public final class ClassIdKey {
    public final ElementTypeRef classId;

    /**
     * Not null-checked, unlike classId; two keys with different owners still compare equal.
     */
    public final ClassInfo owner;

    public ClassIdKey(ElementTypeRef classId, ClassInfo owner) {
        RuntimeChecks.checkParameter(classId, "classId");
        this.classId = classId;
        this.owner = owner;
    }

    // Only the class id takes part in equality.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ClassIdKey && RuntimeChecks.areEqual(this.classId, ((ClassIdKey)obj).classId)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return classId.hashCode();
    }
}
