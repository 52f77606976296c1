/*
 * Holds one patch as three Strings: an id, its content and a picture name. Each starts null. The
 * content is stored as one String with no parsing, so any structure inside it is read by callers.
 */
package apps.corbelbiz.nfppindia.models;

/** Pending patch to be sent to the server. */
public class Patch {
    private String patch_id;
    private String patch_content;
    private String patch_picture_name;

    public String getPatch_id() {
        return patch_id;
    }

    public void setPatch_id(String patch_id) {
        this.patch_id = patch_id;
    }

    public String getPatch_content() {
        return patch_content;
    }

    public void setPatch_content(String patch_content) {
        this.patch_content = patch_content;
    }

    public String getPatch_picture_name() {
        return patch_picture_name;
    }

    public void setPatch_picture_name(String patch_picture_name) {
        this.patch_picture_name = patch_picture_name;
    }
}
