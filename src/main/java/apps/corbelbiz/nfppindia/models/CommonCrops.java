/*
 * Bean of six text fields for a crop entry with its token, user id, user name and season id, each
 * read and written through plain getters and setters with no checks.
 */
package apps.corbelbiz.nfppindia.models;

/** Crop login entry kept in the common database. */
public class CommonCrops {
    private String crops_id;
    private String crops_name;
    /**
     * The token is held as plain text in memory like the other fields; this class neither encodes
     * nor checks it.
     */
    private String crops_token;
    private String crops_userid;
    private String crops_user_name;
    /**
     * Season id is text, so callers compare it with equals.
     */
    private String crops_season_id;

    public String getCrops_id() {
        return crops_id;
    }

    public void setCrops_id(String crops_id) {
        this.crops_id = crops_id;
    }

    public String getCrops_name() {
        return crops_name;
    }

    public void setCrops_name(String crops_name) {
        this.crops_name = crops_name;
    }

    public String getCrops_token() {
        return crops_token;
    }

    public void setCrops_token(String crops_token) {
        this.crops_token = crops_token;
    }

    public String getCrops_userid() {
        return crops_userid;
    }

    public void setCrops_userid(String crops_userid) {
        this.crops_userid = crops_userid;
    }

    public String getCrops_user_name() {
        return crops_user_name;
    }

    public void setCrops_user_name(String crops_user_name) {
        this.crops_user_name = crops_user_name;
    }

    public String getCrops_season_id() {
        return crops_season_id;
    }

    public void setCrops_season_id(String crops_season_id) {
        this.crops_season_id = crops_season_id;
    }
}
