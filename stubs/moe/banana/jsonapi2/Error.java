// Stand-in for moe.banana jsonapi2 (not served by the registry): part of a small working replacement on Moshi.
package moe.banana.jsonapi2;

/** One JSON:API error object. */
public class Error {
    private String id;
    private String status;
    private String code;
    private String title;
    private String detail;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDetail() { return detail; }

    public void setDetail(String detail) { this.detail = detail; }

    @Override
    public String toString() {
        return "Error(code=" + code + ", title=" + title + ", detail=" + detail + ")";
    }
}
