/*
 * Row of crop data: ids and labels as text, yield and plot area as doubles that stay 0.0 until
 * set, and a flag.
 */
package apps.corbelbiz.nfppindia.models;

/** Row of the crop table. */
public class Crop {
    private String crop_id;
    private String crop_name;
    /**
     * Two setters write this field: setCrop_yield takes a double and setCrop_yield_str parses
     * text, and whichever runs later wins.
     */
    private double crop_yield;
    private String crop_yield_type;
    private String crop_stage;
    private String crop_area_unit;
    /**
     * Plot area has no text setter, so a caller holding text must parse it first.
     */
    private double crop_plot_area;
    private String flag;

    public String getCrop_id() {
        return crop_id;
    }

    public void setCrop_id(String crop_id) {
        this.crop_id = crop_id;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public double getCrop_yield() {
        return crop_yield;
    }

    public void setCrop_yield(double crop_yield) {
        this.crop_yield = crop_yield;
    }

    /** The yield as the server sends it, as text. */
    public void setCrop_yield_str(String crop_yield_str) {
        // Double.parseDouble trims surrounding whitespace, so " 12.5 " gives 12.5; empty or
        // non-numeric text throws NumberFormatException and null throws NullPointerException,
        // leaving the previous yield in place.
        this.crop_yield = Double.parseDouble(crop_yield_str);
    }

    public String getCrop_yield_type() {
        return crop_yield_type;
    }

    public void setCrop_yield_type(String crop_yield_type) {
        this.crop_yield_type = crop_yield_type;
    }

    public void setCrop_stage(String crop_stage) {
        this.crop_stage = crop_stage;
    }

    public String getCrop_area_unit() {
        return crop_area_unit;
    }

    public void setCrop_area_unit(String crop_area_unit) {
        this.crop_area_unit = crop_area_unit;
    }

    public void setCrop_plot_area(double crop_plot_area) {
        this.crop_plot_area = crop_plot_area;
    }

    public double getCrop_plot_area() {
        return crop_plot_area;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
