// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

/** A JSON:API document: primary data and the included resources that relationships point at. */
public class Document {
    private final List<Resource> data = new ArrayList<>();
    private final List<Resource> included = new ArrayList<>();

    public List<Resource> getData() { return data; }

    public List<Resource> getIncluded() { return included; }

    /** Adds a resource to the primary data and binds it to this document. */
    public void add(Resource resource) {
        resource.setDocument(this);
        data.add(resource);
    }

    /** Adds a related resource and binds it to this document. */
    public void include(Resource resource) {
        resource.setDocument(this);
        included.add(resource);
    }

    /** The resource of the document, included or primary, that the identifier names; null if none. */
    public Resource find(ResourceIdentifier identifier) {
        for (Resource r : included) if (identifier.equals(r)) return r;
        for (Resource r : data) if (identifier.equals(r)) return r;
        return null;
    }
}
