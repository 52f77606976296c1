/*
 * Holds one chemical application entry as fifteen text fields, each with its own getter and
 * setter. They cover which pest or disease and which pesticide it concerns, how much of which
 * unit, how the empty packets were handled, and a flag. Values are stored exactly as passed, with
 * no parsing, defaults or cross-field checks, so an unset field reads back as null.
 */
package apps.corbelbiz.nfppindia.models;

/** One chemical (pesticide) application record. */
public class ChemicalApplication {
    private String chemical_application_id;
    private String chemical_application_date;
    /**
     * Same naming as IrrigationData's applied field, which the diary screens fill with "10" or
     * "20"; this class stores whatever text it is given.
     */
    private String chemical_application_data_applied;
    /**
     * Each choice comes as an id plus an _others text, for pest or disease and for pesticide; the
     * two are held independently, so a caller can set either or both.
     */
    private String chemical_application_pest_disease_id;
    private String chemical_application_pest_disease_others;
    private String chemical_application_pesticide_id;
    private String chemical_application_pesticide_others;
    /**
     * Brand has only free text, with no id field beside it.
     */
    private String chemical_application_chemical_brand_others;
    /**
     * Quantity is text; a caller doing arithmetic must parse it, and it pairs with the unit fields
     * below.
     */
    private String chemical_application_qty;
    /**
     * The unit id and unit_name are set by separate setters, so a caller changing the unit must
     * update both to keep them matching.
     */
    private String chemical_application_unit_id;
    private String unit_name;
    /**
     * Packet counts are text as well, and nothing here compares collected with disposed.
     */
    private String packets_collected;
    private String packets_disposed;
    private String disposed_by;
    /**
     * Same name as the flag on IrrigationData, where IrrigationActivity shows the delete button
     * only for "10"; here it is only stored and returned.
     */
    private String flag;

    public void setChemical_application_id(String chemical_application_id) {
        this.chemical_application_id = chemical_application_id;
    }

    public String getChemical_application_date() {
        return chemical_application_date;
    }

    public void setChemical_application_date(String chemical_application_date) {
        this.chemical_application_date = chemical_application_date;
    }

    public String getChemical_application_data_applied() {
        return chemical_application_data_applied;
    }

    public void setChemical_application_data_applied(String chemical_application_data_applied) {
        this.chemical_application_data_applied = chemical_application_data_applied;
    }

    public String getChemical_application_pest_disease_id() {
        return chemical_application_pest_disease_id;
    }

    public void setChemical_application_pest_disease_id(String chemical_application_pest_disease_id) {
        this.chemical_application_pest_disease_id = chemical_application_pest_disease_id;
    }

    public String getChemical_application_pest_disease_others() {
        return chemical_application_pest_disease_others;
    }

    public void setChemical_application_pest_disease_others(String chemical_application_pest_disease_others) {
        this.chemical_application_pest_disease_others = chemical_application_pest_disease_others;
    }

    public String getChemical_application_pesticide_id() {
        return chemical_application_pesticide_id;
    }

    public void setChemical_application_pesticide_id(String chemical_application_pesticide_id) {
        this.chemical_application_pesticide_id = chemical_application_pesticide_id;
    }

    public String getChemical_application_pesticide_others() {
        return chemical_application_pesticide_others;
    }

    public void setChemical_application_pesticide_others(String chemical_application_pesticide_others) {
        this.chemical_application_pesticide_others = chemical_application_pesticide_others;
    }

    public String getChemical_application_chemical_brand_others() {
        return chemical_application_chemical_brand_others;
    }

    public void setChemical_application_chemical_brand_others(String chemical_application_chemical_brand_others) {
        this.chemical_application_chemical_brand_others = chemical_application_chemical_brand_others;
    }

    public String getChemical_application_qty() {
        return chemical_application_qty;
    }

    public void setChemical_application_qty(String chemical_application_qty) {
        this.chemical_application_qty = chemical_application_qty;
    }

    public String getChemical_application_unit_id() {
        return chemical_application_unit_id;
    }

    public void setChemical_application_unit_id(String chemical_application_unit_id) {
        this.chemical_application_unit_id = chemical_application_unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getPackets_collected() {
        return packets_collected;
    }

    public void setPackets_collected(String packets_collected) {
        this.packets_collected = packets_collected;
    }

    public String getPackets_disposed() {
        return packets_disposed;
    }

    public void setPackets_disposed(String packets_disposed) {
        this.packets_disposed = packets_disposed;
    }

    public String getDisposed_by() {
        return disposed_by;
    }

    public void setDisposed_by(String disposed_by) {
        this.disposed_by = disposed_by;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getChemical_application_id() {
        return chemical_application_id;
    }

    public String getFlag() {
        return flag;
    }
}
