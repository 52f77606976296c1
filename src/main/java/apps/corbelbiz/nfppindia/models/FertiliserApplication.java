/*
 * Holds one fertiliser application as two int ids and eight String columns. The ints default to 0
 * and the Strings to null until their setters run. Values pass through unchanged, so parsing
 * quantities or dates is left to whoever reads them.
 */
package apps.corbelbiz.nfppindia.models;

/** One fertiliser application record. */
public class FertiliserApplication {
    /**
     * Defaults to 0, so a record whose id was never set reads the same as one set to 0 explicitly.
     */
    private int fertiliser_application_id;
    /**
     * An int fertiliser reference, while the free-text alternative sits in the others field.
     * Nothing here makes the two exclusive.
     */
    private int fertiliser_application_fertiliser_id;
    private String fertiliser_application_fertiliser_others;
    /**
     * Quantity is text, so computing with it needs parsing: Double.parseDouble("2.5") gives 2.5,
     * while a non-numeric string throws NumberFormatException.
     */
    private String fertiliser_application_qty;
    /**
     * The unit id is a String although the application id is an int. unit_name holds the label
     * separately and is not derived from it.
     */
    private String fertiliser_application_unit_id;
    private String fertiliser_application_date;
    private String fertilizer_data_applied;
    private String fertilizer_data_brand;
    private String unit_name;
    /**
     * The flag is a String that this class neither interprets nor restricts to fixed values.
     */
    private String flag;

    public void setFertiliser_application_id(int fertiliser_application_id) {
        this.fertiliser_application_id = fertiliser_application_id;
    }

    public int getFertiliser_application_fertiliser_id() {
        return fertiliser_application_fertiliser_id;
    }

    public void setFertiliser_application_fertiliser_id(int fertiliser_application_fertiliser_id) {
        this.fertiliser_application_fertiliser_id = fertiliser_application_fertiliser_id;
    }

    public String getFertiliser_application_fertiliser_others() {
        return fertiliser_application_fertiliser_others;
    }

    public void setFertiliser_application_fertiliser_others(String fertiliser_application_fertiliser_others) {
        this.fertiliser_application_fertiliser_others = fertiliser_application_fertiliser_others;
    }

    public String getFertiliser_application_qty() {
        return fertiliser_application_qty;
    }

    public void setFertiliser_application_qty(String fertiliser_application_qty) {
        this.fertiliser_application_qty = fertiliser_application_qty;
    }

    public String getFertiliser_application_unit_id() {
        return fertiliser_application_unit_id;
    }

    public void setFertiliser_application_unit_id(String fertiliser_application_unit_id) {
        this.fertiliser_application_unit_id = fertiliser_application_unit_id;
    }

    public String getFertiliser_application_date() {
        return fertiliser_application_date;
    }

    public void setFertiliser_application_date(String fertiliser_application_date) {
        this.fertiliser_application_date = fertiliser_application_date;
    }

    public String getFertilizer_data_applied() {
        return fertilizer_data_applied;
    }

    public void setFertilizer_data_applied(String fertilizer_data_applied) {
        this.fertilizer_data_applied = fertilizer_data_applied;
    }

    public String getFertilizer_data_brand() {
        return fertilizer_data_brand;
    }

    public void setFertilizer_data_brand(String fertilizer_data_brand) {
        this.fertilizer_data_brand = fertilizer_data_brand;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getFertiliser_application_id() {
        return fertiliser_application_id;
    }

    public String getFlag() {
        return flag;
    }
}
