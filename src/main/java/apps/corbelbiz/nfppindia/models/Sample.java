/*
 * Holds one sample as ten String fields that start null and are stored exactly as set. No
 * quantity, date or grade is parsed or checked here.
 */
package apps.corbelbiz.nfppindia.models;

/** Sample taken from a packing lot. */
public class Sample {
    private String sample_id;
    private String sample_farmer_id;
    private String sample_plot_id;
    /**
     * The lot number is kept as text, so matching it against another lot number needs equals, and
     * "007" and "7" count as different.
     */
    private String sample_lot_no;
    private String sample_no;
    private String sample_date;
    /**
     * Quantity is text, so summing samples needs parsing: "2" plus "3" as Strings gives "23", not
     * 5.
     */
    private String sample_qty;
    private String sample_lab;
    /**
     * Grade and status are free Strings; this class enforces no fixed set of values for them.
     */
    private String sample_grade;
    private String sample_status;

    public void setSample_id(String sample_id) {
        this.sample_id = sample_id;
    }

    public void setSample_farmer_id(String sample_farmer_id) {
        this.sample_farmer_id = sample_farmer_id;
    }

    public void setSample_plot_id(String sample_plot_id) {
        this.sample_plot_id = sample_plot_id;
    }

    public void setSample_lot_no(String sample_lot_no) {
        this.sample_lot_no = sample_lot_no;
    }

    public String getSample_no() {
        return sample_no;
    }

    public void setSample_no(String sample_no) {
        this.sample_no = sample_no;
    }

    public String getSample_date() {
        return sample_date;
    }

    public void setSample_date(String sample_date) {
        this.sample_date = sample_date;
    }

    public void setSample_qty(String sample_qty) {
        this.sample_qty = sample_qty;
    }

    public void setSample_lab(String sample_lab) {
        this.sample_lab = sample_lab;
    }

    public String getSample_grade() {
        return sample_grade;
    }

    public void setSample_grade(String sample_grade) {
        this.sample_grade = sample_grade;
    }

    public String getSample_status() {
        return sample_status;
    }

    public void setSample_status(String sample_status) {
        this.sample_status = sample_status;
    }
}
