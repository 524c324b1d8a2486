// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

/** A to-one relationship: the identifier of the related resource. */
public class HasOne<T extends Resource> {
    private ResourceIdentifier linkage;

    public HasOne() {
    }

    public HasOne(ResourceIdentifier linkage) {
        this.linkage = linkage;
    }

    public ResourceIdentifier getLinkage() { return linkage; }

    public void setLinkage(ResourceIdentifier linkage) { this.linkage = linkage; }

    /** The related resource as the document holds it, or null when it is not there. */
    @SuppressWarnings("unchecked")
    public T get(Document document) {
        if (linkage == null || document == null) return null;
        return (T) document.find(linkage);
    }
}
