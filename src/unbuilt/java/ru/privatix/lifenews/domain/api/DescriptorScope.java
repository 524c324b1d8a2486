/*
 * A scope node linked to an optional parent. It holds one descriptor, plus an item list and a name
 * map stored exactly as given. containsDescriptor compares using equals and, on a miss, recurses
 * up the parent chain. It returns false once a scope with no parent also misses. The chain must
 * end in a null parent for the search to finish.
 */
package ru.privatix.lifenews.domain.api;

import java.util.List;
import java.util.Map;

public final class DescriptorScope {

    public final DescriptorScope parent;

    public final AliasDescriptor descriptor;

    public final List items;

    public final Map byName;

    public DescriptorScope(DescriptorScope parent, AliasDescriptor descriptor, List items, Map byName) {
        this.parent = parent;
        this.descriptor = descriptor;
        this.items = items;
        this.byName = byName;
    }

    public final boolean containsDescriptor(AliasDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (Intrinsics.areEqual(this.descriptor, descriptor)) {
            return true;
        }
        DescriptorScope descriptorScope = this.parent;
        return descriptorScope != null && descriptorScope.containsDescriptor(descriptor);
    }
}
