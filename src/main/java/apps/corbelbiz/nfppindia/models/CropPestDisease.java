/*
 * Holds one pest or disease of a crop: two ids, a name, symptoms, preventive measures, an image
 * string and a Bitmap, each set separately.
 */
package apps.corbelbiz.nfppindia.models;

import android.graphics.Bitmap;

/** Pest or disease of the current crop, with its picture. */
public class CropPestDisease {
    private String crop_pest_disease_id;
    /**
     * Distinct from crop_pest_disease_id and set through its own setter, so setting one leaves the
     * other unchanged.
     */
    private String crop_pest_disease_pest_disease_id;
    private String pest_disease_name;
    private String crop_pest_disease_symptoms;
    private String crop_pest_disease_preventive_measures;
    /**
     * The image string and the bitmap are independent: setImage does not change the Bitmap and
     * setBitmap does not change the string, so a caller that changes one must refresh the other.
     */
    private String image;
    private Bitmap bitmap;

    public void setCrop_pest_disease_id(String crop_pest_disease_id) {
        this.crop_pest_disease_id = crop_pest_disease_id;
    }

    public String getCrop_pest_disease_pest_disease_id() {
        return crop_pest_disease_pest_disease_id;
    }

    public void setCrop_pest_disease_pest_disease_id(String crop_pest_disease_pest_disease_id) {
        this.crop_pest_disease_pest_disease_id = crop_pest_disease_pest_disease_id;
    }

    public String getPest_disease_name() {
        return pest_disease_name;
    }

    public void setPest_disease_name(String pest_disease_name) {
        this.pest_disease_name = pest_disease_name;
    }

    public String getCrop_pest_disease_symptoms() {
        return crop_pest_disease_symptoms;
    }

    public void setCrop_pest_disease_symptoms(String crop_pest_disease_symptoms) {
        this.crop_pest_disease_symptoms = crop_pest_disease_symptoms;
    }

    public String getCrop_pest_disease_preventive_measures() {
        return crop_pest_disease_preventive_measures;
    }

    public void setCrop_pest_disease_preventive_measures(String crop_pest_disease_preventive_measures) {
        this.crop_pest_disease_preventive_measures = crop_pest_disease_preventive_measures;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps the reference passed in, not a copy, so a Bitmap the caller recycles is recycled here
     * too.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
