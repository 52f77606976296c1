/*
 * Holds a crop loss percentage and its reason, both as text with a getter and setter each; the
 * percentage is neither parsed nor range-checked here.
 */
package apps.corbelbiz.nfppindia.models;

/** Crop loss recorded for a plot. */
public class CropLoss {
    private String crop_loss_percentage;
    private String crop_loss_reason;

    public String getCrop_loss_percentage() {
        return crop_loss_percentage;
    }

    public void setCrop_loss_percentage(String crop_loss_percentage) {
        this.crop_loss_percentage = crop_loss_percentage;
    }

    public String getCrop_loss_reason() {
        return crop_loss_reason;
    }

    public void setCrop_loss_reason(String crop_loss_reason) {
        this.crop_loss_reason = crop_loss_reason;
    }
}
