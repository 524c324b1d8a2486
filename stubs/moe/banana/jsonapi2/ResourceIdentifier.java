// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

import java.util.Objects;

/** The type and id that name one resource of a JSON:API document. */
public class ResourceIdentifier {
    private String type;
    private String id;

    public ResourceIdentifier() {
        JsonApi api = getClass().getAnnotation(JsonApi.class);
        if (api != null) type = api.type();
    }

    public ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceIdentifier)) return false;
        ResourceIdentifier that = (ResourceIdentifier) o;
        return Objects.equals(type, that.type) && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() { return Objects.hash(type, id); }
}
