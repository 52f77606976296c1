/*
 * Holds one choice of an activity: an int id, the int id of the activity it belongs to, and its
 * display text.
 */
package apps.corbelbiz.nfppindia.models;

/** Choice offered by a spinner-type crop management activity. */
public class Crop_management_activity_choices {
    private int crop_management_activity_choices_id;
    /**
     * Crop_management_activity holds its id as a String, so matching a choice to its activity
     * needs a conversion such as Integer.parseInt on that side, which throws on non-numeric text.
     */
    private int crop_management_activity_choices_crop_management_activity_id;
    private String crop_management_activity_choices_value;

    public int getCrop_management_activity_choices_id() {
        return crop_management_activity_choices_id;
    }

    public void setCrop_management_activity_choices_id(int crop_management_activity_choices_id) {
        this.crop_management_activity_choices_id = crop_management_activity_choices_id;
    }

    public void setCrop_management_activity_choices_crop_management_activity_id(int crop_management_activity_choices_crop_management_activity_id) {
        this.crop_management_activity_choices_crop_management_activity_id = crop_management_activity_choices_crop_management_activity_id;
    }

    public String getCrop_management_activity_choices_value() {
        return crop_management_activity_choices_value;
    }

    public void setCrop_management_activity_choices_value(String crop_management_activity_choices_value) {
        this.crop_management_activity_choices_value = crop_management_activity_choices_value;
    }
}
