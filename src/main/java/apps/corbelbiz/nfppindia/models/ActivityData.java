/*
 * Holds one saved crop management activity answer in ten text fields with no defaults, checks or
 * conversions, so every value stays null until its setter runs and comes back exactly as stored.
 */
package apps.corbelbiz.nfppindia.models;

/** One saved row of crop_management_activity_data. */
public class ActivityData {
    private String crop_management_activity_data_id;
    private String crop_management_activity_data_batch;
    /**
     * Kept as text, while Crop_management_activity_choices stores its choice id as an int, so
     * matching the two needs a conversion such as String.valueOf on the int side.
     */
    private String crop_management_activity_data_choices_id;
    /**
     * Text, as is the activity id in Crop_management_activity, so the two compare with equals,
     * since == would only test whether they are the same object.
     */
    private String crop_management_activity_data_crop_management_activity_id;
    /**
     * Stored as a string; this class neither loads nor decodes any image from it.
     */
    private String crop_management_activity_data_image;
    private String crop_management_activity_data_text_area;
    /**
     * The practice id, farmer, plot and stage below are held as text and filled one setter call at
     * a time; a row built without those calls leaves them null.
     */
    private String crop_management_activity_data_crop_management_practice_id;
    private String crop_management_activity_data_farmer_id;
    private String crop_management_activity_data_plot_id;
    private String crop_management_activity_data_stage;

    /**
     * Getters return the stored reference itself, so a field that was never set yields null.
     */
    public String getCrop_management_activity_data_id() {
        return crop_management_activity_data_id;
    }

    public void setCrop_management_activity_data_id(String crop_management_activity_data_id) {
        this.crop_management_activity_data_id = crop_management_activity_data_id;
    }

    public String getCrop_management_activity_data_batch() {
        return crop_management_activity_data_batch;
    }

    public void setCrop_management_activity_data_batch(String crop_management_activity_data_batch) {
        this.crop_management_activity_data_batch = crop_management_activity_data_batch;
    }

    public String getCrop_management_activity_data_choices_id() {
        return crop_management_activity_data_choices_id;
    }

    public void setCrop_management_activity_data_choices_id(String crop_management_activity_data_choices_id) {
        this.crop_management_activity_data_choices_id = crop_management_activity_data_choices_id;
    }

    public String getCrop_management_activity_data_crop_management_activity_id() {
        return crop_management_activity_data_crop_management_activity_id;
    }

    public void setCrop_management_activity_data_crop_management_activity_id(String crop_management_activity_data_crop_management_activity_id) {
        this.crop_management_activity_data_crop_management_activity_id = crop_management_activity_data_crop_management_activity_id;
    }

    public String getCrop_management_activity_data_image() {
        return crop_management_activity_data_image;
    }

    public void setCrop_management_activity_data_image(String crop_management_activity_data_image) {
        this.crop_management_activity_data_image = crop_management_activity_data_image;
    }

    public String getCrop_management_activity_data_text_area() {
        return crop_management_activity_data_text_area;
    }

    public void setCrop_management_activity_data_text_area(String crop_management_activity_data_text_area) {
        this.crop_management_activity_data_text_area = crop_management_activity_data_text_area;
    }

    public void setCrop_management_activity_data_crop_management_practice_id(String crop_management_activity_data_crop_management_practice_id) {
        this.crop_management_activity_data_crop_management_practice_id = crop_management_activity_data_crop_management_practice_id;
    }

    public void setCrop_management_activity_data_farmer_id(String crop_management_activity_data_farmer_id) {
        this.crop_management_activity_data_farmer_id = crop_management_activity_data_farmer_id;
    }

    public void setCrop_management_activity_data_plot_id(String crop_management_activity_data_plot_id) {
        this.crop_management_activity_data_plot_id = crop_management_activity_data_plot_id;
    }

    public void setCrop_management_activity_data_stage(String crop_management_activity_data_stage) {
        this.crop_management_activity_data_stage = crop_management_activity_data_stage;
    }
}
