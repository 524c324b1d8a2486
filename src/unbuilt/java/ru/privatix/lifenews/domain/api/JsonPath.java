/*
 * Serves either as a JSON-style path tracker or as a stack trace filter, with kind choosing the
 * mode and the untyped fields reused by each. In kind 3, segments and indices are parallel arrays
 * of length 8, and depth is the last used level, starting at -1 for an empty path. Kind 2, built
 * from a filter array, stores a filter chain and a collapser and caps traces at 1024 elements.
 * Kind 1 holds a list, depth 5 and an empty string. toString prints the path only for kind 3.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayList;
import java.util.Arrays;

public final class JsonPath implements StackTraceFilter {
    public int depth;
    public Object indices;
    public Object segments;
    public final int kind;

    public JsonPath(int i2) {
        this.kind = i2;
        // Kinds other than 1 and 3 leave all three fields at their defaults.
        if (i2 != 1) {
            if (i2 != 3) {
                return;
            }
            this.segments = new Object[8];
            int[] iArr = new int[8];
            // A -1 in indices means no index is recorded for that level, and buildPath then skips
            // list levels.
            for (int i3 = 0; i3 < 8; i3++) {
                iArr[i3] = -1;
            }
            this.indices = iArr;
            this.depth = -1;
            return;
        }
        this.segments = new ArrayList();
        this.depth = 5;
        this.indices = "";
    }

    public final String buildPath() {
        StringBuilder builder = new StringBuilder("$");
        // Depth is inclusive, so a depth of -1 produces just "$".
        int count = this.depth + 1;
        for (int i2 = 0; i2 < count; i2++) {
            Object segment = ((Object[]) this.segments)[i2];
            if (segment instanceof ElementDescriptor) {
                ElementDescriptor descriptor = (ElementDescriptor) segment;
                // List descriptors print their index in brackets, e.g. index 2 gives "[2]". Other
                // descriptors print "." plus the element name at their index, and only when that
                // index is zero or more.
                if (Intrinsics.f(descriptor.getKind(), ElementKind.LIST)) {
                    if (((int[]) this.indices)[i2] != -1) {
                        builder.append("[");
                        builder.append(((int[]) this.indices)[i2]);
                        builder.append("]");
                    }
                } else {
                    int index = ((int[]) this.indices)[i2];
                    if (index >= 0) {
                        builder.append(".");
                        builder.append(descriptor.getElementName(index));
                    }
                }
            } else if (segment != Companion.SKIPPED_SEGMENT) {
                builder.append("['");
                builder.append(segment);
                builder.append("']");
            }
        }
        String path = builder.toString();
        Intrinsics.m(path, "StringBuilder().apply(builderAction).toString()");
        return path;
    }

    public final void grow() {
        // Both arrays get the same new length, twice the current depth, so they stay parallel and
        // keep their existing entries.
        int i2 = this.depth * 2;
        Object[] objArrCopyOf = Arrays.copyOf((Object[]) this.segments, i2);
        Intrinsics.m(objArrCopyOf, "copyOf(this, newSize)");
        this.segments = objArrCopyOf;
        int[] iArrCopyOf = Arrays.copyOf((int[]) this.indices, i2);
        Intrinsics.m(iArrCopyOf, "copyOf(this, newSize)");
        this.indices = iArrCopyOf;
    }

    @Override
    public final StackTraceElement[] filter(StackTraceElement[] stackTraceElementArr) {
        // A trace no longer than depth (1024 for kind 2) is returned unchanged.
        if (stackTraceElementArr.length <= this.depth) {
            return stackTraceElementArr;
        }
        StackTraceFilter[] stackTraceFilterArr = (StackTraceFilter[]) this.segments;
        int length = stackTraceFilterArr.length;
        StackTraceElement[] stackTraceElementArrB = stackTraceElementArr;
        // Filters run in array order and stop as soon as the trace fits. For example, if the first
        // filter cuts a 3000-element trace to 900, the rest are skipped. Anything still longer
        // than depth goes to the collapser.
        for (int i2 = 0; i2 < length; i2++) {
            StackTraceFilter stackTraceFilter = stackTraceFilterArr[i2];
            if (stackTraceElementArrB.length <= this.depth) {
                break;
            }
            stackTraceElementArrB = stackTraceFilter.filter(stackTraceElementArrB);
        }
        return stackTraceElementArrB.length > this.depth ? ((StackTraceCollapser) this.indices).collapse(stackTraceElementArrB) : stackTraceElementArrB;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 3:
                return buildPath();
            default:
                return super.toString();
        }
    }

    public JsonPath(StackTraceFilter[] stackTraceFilterArr) {
        this.kind = 2;
        this.depth = 1024;
        this.segments = stackTraceFilterArr;
        this.indices = new StackTraceCollapser(1024, 2);
    }
}
