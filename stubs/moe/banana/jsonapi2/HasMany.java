// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

/** A to-many relationship: the identifiers of the related resources. */
public class HasMany<T extends Resource> {
    private final List<ResourceIdentifier> linkage = new ArrayList<>();

    public List<ResourceIdentifier> getLinkage() { return linkage; }

    public void add(ResourceIdentifier identifier) { linkage.add(identifier); }

    /** The related resources that the document holds, in linkage order. */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        List<T> out = new ArrayList<>();
        if (document == null) return out;
        for (ResourceIdentifier id : linkage) {
            Resource r = document.find(id);
            if (r != null) out.add((T) r);
        }
        return out;
    }
}
