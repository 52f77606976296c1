/*
 * Holds an irrigation record as one int id and eleven String columns under two prefixes,
 * irrigation_ and irrigation_data_. Setters store values as given, and no field is copied or
 * checked against another.
 */
package apps.corbelbiz.nfppindia.models;

/** Irrigation record of a plot. */
public class IrrigationData {
    /**
     * Defaults to 0, so getIrrigation_id returns 0 for a record whose setter was never called.
     */
    private int irrigation_id;
    /**
     * Ids under both prefixes are Strings, so matching them needs equals rather than ==. A value
     * such as "7" is never checked to be numeric.
     */
    private String irrigation_farmer_id;
    private String irrigation_plot_id;
    /**
     * Dates are plain Strings, so ordering by them needs parsing. Text order matches time order
     * only for fixed-width forms such as yyyy-MM-dd.
     */
    private String irrigation_date;
    /**
     * Separate from irrigation_id: setting one never updates the other, and this one stays null
     * until its own setter runs.
     */
    private String irrigation_data_id;
    private String irrigation_data_farmer_id;
    private String irrigation_data_plot_id;
    private String irrigation_data_date;
    private String irrigation_data_crop_id;
    private String irrigation_data_crop_management_practice_id;
    private String irrigation_data_applied;
    /**
     * The flag is a String that this class neither interprets nor restricts.
     */
    private String flag;

    public void setIrrigation_id(int irrigation_id) {
        this.irrigation_id = irrigation_id;
    }

    public void setIrrigation_farmer_id(String irrigation_farmer_id) {
        this.irrigation_farmer_id = irrigation_farmer_id;
    }

    public void setIrrigation_plot_id(String irrigation_plot_id) {
        this.irrigation_plot_id = irrigation_plot_id;
    }

    public void setIrrigation_date(String irrigation_date) {
        this.irrigation_date = irrigation_date;
    }

    public void setIrrigation_data_id(String irrigation_data_id) {
        this.irrigation_data_id = irrigation_data_id;
    }

    public void setIrrigation_data_farmer_id(String irrigation_data_farmer_id) {
        this.irrigation_data_farmer_id = irrigation_data_farmer_id;
    }

    public void setIrrigation_data_plot_id(String irrigation_data_plot_id) {
        this.irrigation_data_plot_id = irrigation_data_plot_id;
    }

    public void setIrrigation_data_date(String irrigation_data_date) {
        this.irrigation_data_date = irrigation_data_date;
    }

    public void setIrrigation_data_crop_id(String irrigation_data_crop_id) {
        this.irrigation_data_crop_id = irrigation_data_crop_id;
    }

    public void setIrrigation_data_crop_management_practice_id(String irrigation_data_crop_management_practice_id) {
        this.irrigation_data_crop_management_practice_id = irrigation_data_crop_management_practice_id;
    }

    public void setIrrigation_data_applied(String irrigation_data_applied) {
        this.irrigation_data_applied = irrigation_data_applied;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getIrrigation_id() {
        return irrigation_id;
    }

    public String getIrrigation_data_id() {
        return irrigation_data_id;
    }

    public String getIrrigation_data_date() {
        return irrigation_data_date;
    }

    public String getIrrigation_data_applied() {
        return irrigation_data_applied;
    }

    public String getFlag() {
        return flag;
    }
}
