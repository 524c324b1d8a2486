// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

/**
 * A to-many relationship: the identifiers of the related resources, and the resources last found for them, which
 * stay with the relationship when its resource is kept apart from the document (stored as JSON).
 */
public class HasMany<T extends Resource> {
    private final List<ResourceIdentifier> linkage = new ArrayList<>();
    private final List<T> resources = new ArrayList<>();

    public List<ResourceIdentifier> getLinkage() { return linkage; }

    public void add(ResourceIdentifier identifier) { linkage.add(identifier); }

    /** The related resources that the document holds, in linkage order; without a document, the ones last found. */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        List<T> out = new ArrayList<>();
        if (document == null) return new ArrayList<>(resources);
        for (ResourceIdentifier id : linkage) {
            Resource r = document.find(id);
            if (r != null) out.add((T) r);
        }
        resources.clear();
        resources.addAll(out);
        return out;
    }
}
