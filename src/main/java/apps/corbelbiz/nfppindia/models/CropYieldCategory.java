/*
 * Holds a yield category's int id and name plus an area entered for it as text; the id is 0 until
 * set.
 */
package apps.corbelbiz.nfppindia.models;

/** Yield category of the crop, with the area entered for it. */
public class CropYieldCategory {
    private int crop_yield_category_id;
    private String crop_yield_category_name;
    /**
     * Area stays text, so a caller that sums or compares areas must parse it first.
     */
    private String area;

    public int getCrop_yield_category_id() {
        return crop_yield_category_id;
    }

    public void setCrop_yield_category_id(int crop_yield_category_id) {
        this.crop_yield_category_id = crop_yield_category_id;
    }

    public String getCrop_yield_category_name() {
        return crop_yield_category_name;
    }

    public void setCrop_yield_category_name(String crop_yield_category_name) {
        this.crop_yield_category_name = crop_yield_category_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
