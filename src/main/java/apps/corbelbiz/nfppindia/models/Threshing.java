/*
 * Holds one packing lot as eight Strings: ids, lot number, quantity, available quantity, type id
 * and date. All start null and are stored as given.
 */
package apps.corbelbiz.nfppindia.models;

/** Packing (threshing) lot of a plot. */
public class Threshing {
    private String packing_details_id;
    private String packing_details_farmer_id;
    private String packing_details_plot_id;
    /**
     * The lot number is text, so matching lots needs equals.
     */
    private String packing_details_lot_no;
    /**
     * qty and available_qty are stored independently, so any relation between them is up to
     * callers. Comparing them needs parsing, because as text "9" sorts after "10".
     */
    private String packing_details_qty;
    private String packing_details_available_qty;
    /**
     * The type id is a String code, not checked against any type list here.
     */
    private String packing_details_type_id;
    /**
     * Date kept as text, with no format enforced by this class.
     */
    private String packing_details_date;

    public void setPacking_details_id(String packing_details_id) {
        this.packing_details_id = packing_details_id;
    }

    public void setPacking_details_farmer_id(String packing_details_farmer_id) {
        this.packing_details_farmer_id = packing_details_farmer_id;
    }

    public void setPacking_details_plot_id(String packing_details_plot_id) {
        this.packing_details_plot_id = packing_details_plot_id;
    }

    public String getPacking_details_lot_no() {
        return packing_details_lot_no;
    }

    public void setPacking_details_lot_no(String packing_details_lot_no) {
        this.packing_details_lot_no = packing_details_lot_no;
    }

    public String getPacking_details_qty() {
        return packing_details_qty;
    }

    public void setPacking_details_qty(String packing_details_qty) {
        this.packing_details_qty = packing_details_qty;
    }

    public String getPacking_details_available_qty() {
        return packing_details_available_qty;
    }

    public void setPacking_details_available_qty(String packing_details_available_qty) {
        this.packing_details_available_qty = packing_details_available_qty;
    }

    public String getPacking_details_type_id() {
        return packing_details_type_id;
    }

    public void setPacking_details_type_id(String packing_details_type_id) {
        this.packing_details_type_id = packing_details_type_id;
    }

    public String getPacking_details_date() {
        return packing_details_date;
    }

    public void setPacking_details_date(String packing_details_date) {
        this.packing_details_date = packing_details_date;
    }
}
