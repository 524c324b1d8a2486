// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

/** A JSON:API resource; its relationships resolve against the document that it was read from. */
public abstract class Resource extends ResourceIdentifier {
    private transient Document document;
    private transient JsonBuffer links;

    public Document getDocument() { return document; }

    public void setDocument(Document document) { this.document = document; }

    /** The resource's own links object, or null when it has none. */
    public JsonBuffer getLinks() { return links; }

    public void setLinks(JsonBuffer links) { this.links = links; }
}
