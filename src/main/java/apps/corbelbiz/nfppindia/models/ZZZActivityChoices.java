/*
 * Holds a single choice id as a string, set and read through one setter and one getter, with no
 * other state or behaviour.
 */
package apps.corbelbiz.nfppindia.models;

/** Choice id looked up for a saved activity value. */
public class ZZZActivityChoices {
    private String crop_management_activity_choices_id;

    public String getCrop_management_activity_choices_id() {
        return crop_management_activity_choices_id;
    }

    public void setCrop_management_activity_choices_id(String crop_management_activity_choices_id) {
        this.crop_management_activity_choices_id = crop_management_activity_choices_id;
    }
}
