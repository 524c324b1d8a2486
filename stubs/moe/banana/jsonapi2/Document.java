// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A JSON:API document: primary data (one resource or an array of them), the included resources that
 * relationships point at, errors, meta and links.
 */
public class Document {
    private final List<Resource> data = new ArrayList<>();
    private final List<Resource> included = new ArrayList<>();
    private final List<Error> errors = new ArrayList<>();
    private boolean array;
    private Map<String, Object> meta;
    private Map<String, Object> links;

    public List<Resource> getData() { return data; }

    public List<Resource> getIncluded() { return included; }

    public List<Error> getErrors() { return errors; }

    public boolean hasError() { return !errors.isEmpty(); }

    /** True when the primary data is an array. */
    public boolean isArray() { return array; }

    public void setArray(boolean array) { this.array = array; }

    public Map<String, Object> getMeta() { return meta; }

    public void setMeta(Map<String, Object> meta) { this.meta = meta; }

    public Map<String, Object> getLinks() { return links; }

    public void setLinks(Map<String, Object> links) { this.links = links; }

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
