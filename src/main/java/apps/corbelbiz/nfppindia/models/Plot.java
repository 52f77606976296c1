/*
 * Holds a plot's id, name, area and crop id, all of which start null, including the area.
 */
package apps.corbelbiz.nfppindia.models;

/** Plot of a farmer. */
public class Plot {
    private String plot_farmer_plot_id;
    private String plot_name;
    /**
     * Because plot_area is a boxed Double, an unset area is null, and unboxing it, as in double a
     * = getPlot_area(), throws NullPointerException.
     */
    private Double plot_area;
    private String plot_crop_id;

    public void setPlot_farmer_plot_id(String plot_farmer_plot_id) {
        this.plot_farmer_plot_id = plot_farmer_plot_id;
    }

    public String getPlot_farmer_plot_id() {
        return plot_farmer_plot_id;
    }

    public String getPlot_name() {
        return plot_name;
    }

    public void setPlot_name(String plot_name) {
        this.plot_name = plot_name;
    }

    public Double getPlot_area() {
        return plot_area;
    }

    public void setPlot_area(Double plot_area) {
        this.plot_area = plot_area;
    }

    public String getPlot_crop_id() {
        return plot_crop_id;
    }

    public void setPlot_crop_id(String plot_crop_id) {
        this.plot_crop_id = plot_crop_id;
    }
}
