/*
 * Plain holder pairing a unit's id with its display name, both kept as strings and read and
 * written only through getters and setters.
 */
package apps.corbelbiz.nfppindia.models;

/** Measuring unit. */
public class Units {
    private String units_id;
    private String units_name;

    public String getUnits_id() {
        return units_id;
    }

    public void setUnits_id(String units_id) {
        this.units_id = units_id;
    }

    public String getUnits_name() {
        return units_name;
    }

    public void setUnits_name(String units_name) {
        this.units_name = units_name;
    }
}
