/*
 * Holds a file's name and type, each set through its own setter.
 */
package apps.corbelbiz.nfppindia.volley;

/** File queued for upload. */
public class Fileupload {
    private String name;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
