/*
 * Holds one package of practice entry as two int ids, five String columns and two java.util.Date
 * fields. The String dates and the Date fields are independent, so setting
 * package_of_practice_from_date never fills fromdate. Code that reads both must set both.
 */
package apps.corbelbiz.nfppindia.models;

import java.util.Date;

/** Package of practice entry of the current crop. */
public class PackageOfPractice {
    /**
     * Defaults to 0 until set, as does the crop management practice id below.
     */
    private int package_of_practice_id;
    private int package_of_practice_crop_management_practice_id;
    /**
     * From and to dates are text; this class neither parses them nor checks that from comes before
     * to.
     */
    private String package_of_practice_from_date;
    private String package_of_practice_to_date;
    private String package_of_practice_name;
    private String package_of_practice_short_note;
    private String package_of_practice_detailed_note;
    /**
     * Date is mutable and the getter returns the stored reference, so a caller that changes the
     * returned Date also changes this object's fromdate. The same holds for the value passed to
     * setFromdate, and for todate.
     */
    private Date fromdate;
    /**
     * Null until setTodate runs, so a comparison such as getTodate().before(now) throws
     * NullPointerException on an entry whose Date was never set.
     */
    private Date todate;

    public int getPackage_of_practice_id() {
        return package_of_practice_id;
    }

    public void setPackage_of_practice_id(int package_of_practice_id) {
        this.package_of_practice_id = package_of_practice_id;
    }

    public void setPackage_of_practice_crop_management_practice_id(int package_of_practice_crop_management_practice_id) {
        this.package_of_practice_crop_management_practice_id = package_of_practice_crop_management_practice_id;
    }

    public void setPackage_of_practice_from_date(String package_of_practice_from_date) {
        this.package_of_practice_from_date = package_of_practice_from_date;
    }

    public String getPackage_of_practice_to_date() {
        return package_of_practice_to_date;
    }

    public void setPackage_of_practice_to_date(String package_of_practice_to_date) {
        this.package_of_practice_to_date = package_of_practice_to_date;
    }

    public String getPackage_of_practice_name() {
        return package_of_practice_name;
    }

    public void setPackage_of_practice_name(String package_of_practice_name) {
        this.package_of_practice_name = package_of_practice_name;
    }

    public String getPackage_of_practice_short_note() {
        return package_of_practice_short_note;
    }

    public void setPackage_of_practice_short_note(String package_of_practice_short_note) {
        this.package_of_practice_short_note = package_of_practice_short_note;
    }

    public String getPackage_of_practice_detailed_note() {
        return package_of_practice_detailed_note;
    }

    public void setPackage_of_practice_detailed_note(String package_of_practice_detailed_note) {
        this.package_of_practice_detailed_note = package_of_practice_detailed_note;
    }

    public Date getFromdate() {
        return fromdate;
    }

    public void setFromdate(Date fromdate) {
        this.fromdate = fromdate;
    }

    public Date getTodate() {
        return todate;
    }

    public void setTodate(Date todate) {
        this.todate = todate;
    }
}
