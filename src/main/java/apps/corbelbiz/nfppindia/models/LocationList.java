/*
 * Keeps a farmer and a plot, by String ids and names, next to a LatLng position from the Google
 * Maps library. loc stays null until setLoc runs, so readers must check it before use.
 */
package apps.corbelbiz.nfppindia.models;

import com.google.android.gms.maps.model.LatLng;

/** Geo-tagged plot shown on the map. */
public class LocationList {
    private String farmer_id;
    private String farmer_name;
    private String plot_id;
    private String plot_name;
    /**
     * LatLng is immutable, so sharing the stored reference cannot move this position; changing it
     * means calling setLoc with a new LatLng.
     */
    private LatLng loc;

    public String getFarmer_id() {
        return farmer_id;
    }

    public void setFarmer_id(String farmer_id) {
        this.farmer_id = farmer_id;
    }

    public String getFarmer_name() {
        return farmer_name;
    }

    public void setFarmer_name(String farmer_name) {
        this.farmer_name = farmer_name;
    }

    public String getPlot_id() {
        return plot_id;
    }

    public void setPlot_id(String plot_id) {
        this.plot_id = plot_id;
    }

    public String getPlot_name() {
        return plot_name;
    }

    public void setPlot_name(String plot_name) {
        this.plot_name = plot_name;
    }

    public LatLng getLoc() {
        return loc;
    }

    public void setLoc(LatLng loc) {
        this.loc = loc;
    }
}
