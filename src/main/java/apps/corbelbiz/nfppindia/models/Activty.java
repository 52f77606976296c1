/*
 * Holds a crop management activity entry tied to a stage as seven text fields set one by one, with
 * no constructor or checks.
 */
package apps.corbelbiz.nfppindia.models;

/** Crop management activity entry shown under a stage. */
public class Activty {
    /**
     * Separate from crop_management_activity_id below; each has its own setter, so setting one
     * leaves the other unchanged.
     */
    private String activity_id;
    private String crop_management_activity_id;
    private String crop_management_activity_description;
    private String crop_management_activity_label;
    private String stage_id;
    /**
     * Repeat and completed are stored as the text passed in; nothing here parses them as flags or
     * numbers.
     */
    private String repeat;
    private String completed;

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setCrop_management_activity_id(String crop_management_activity_id) {
        this.crop_management_activity_id = crop_management_activity_id;
    }

    public void setCrop_management_activity_description(String crop_management_activity_description) {
        this.crop_management_activity_description = crop_management_activity_description;
    }

    public void setCrop_management_activity_label(String crop_management_activity_label) {
        this.crop_management_activity_label = crop_management_activity_label;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getCrop_management_activity_id() {
        return crop_management_activity_id;
    }

    public String getCrop_management_activity_description() {
        return crop_management_activity_description;
    }

    /**
     * Returns the stage id as text, or null if setStage_id was never called.
     */
    public String getStage_id() {
        return stage_id;
    }
}
