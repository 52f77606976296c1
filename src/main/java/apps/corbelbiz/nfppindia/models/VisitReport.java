/*
 * Mutable holder for one field visit: which farmer, plot and crop it concerns, where and when it
 * was made, a note, and an image held both as a text value and as an in-memory Bitmap. Every field
 * is private and reached only through its own getter and setter, with no checks, so nulls and any
 * coordinate values are kept as given.
 */
package apps.corbelbiz.nfppindia.models;

import android.graphics.Bitmap;

/** Field visit report of a farmer plot. */
public class VisitReport {
    private String visit_report_id;
    private String visit_report_farmer_id;
    private String visit_report_plot_id;
    /**
     * Latitude and longitude are primitive doubles, so a report whose position was never set reads
     * 0.0 for both rather than null.
     */
    private double visit_report_latitude;
    private double visit_report_longitude;
    /**
     * The date is held as text, and this class neither parses nor checks its format.
     */
    private String visit_report_date;
    private String visit_report_note;
    /**
     * The image is held twice, as this text value and as the bitmap field below, and nothing here
     * keeps them in step; setting one leaves the other as it was.
     */
    private String visit_report_img;
    private String visit_report_crop_id;
    private String flag;
    private Bitmap bitmap;

    public String getVisit_report_id() {
        return visit_report_id;
    }

    public void setVisit_report_id(String visit_report_id) {
        this.visit_report_id = visit_report_id;
    }

    public String getVisit_report_farmer_id() {
        return visit_report_farmer_id;
    }

    public void setVisit_report_farmer_id(String visit_report_farmer_id) {
        this.visit_report_farmer_id = visit_report_farmer_id;
    }

    public String getVisit_report_plot_id() {
        return visit_report_plot_id;
    }

    public void setVisit_report_plot_id(String visit_report_plot_id) {
        this.visit_report_plot_id = visit_report_plot_id;
    }

    public double getVisit_report_latitude() {
        return visit_report_latitude;
    }

    public void setVisit_report_latitude(double visit_report_latitude) {
        this.visit_report_latitude = visit_report_latitude;
    }

    public double getVisit_report_longitude() {
        return visit_report_longitude;
    }

    public void setVisit_report_longitude(double visit_report_longitude) {
        this.visit_report_longitude = visit_report_longitude;
    }

    public String getVisit_report_date() {
        return visit_report_date;
    }

    public void setVisit_report_date(String visit_report_date) {
        this.visit_report_date = visit_report_date;
    }

    public String getVisit_report_note() {
        return visit_report_note;
    }

    public void setVisit_report_note(String visit_report_note) {
        this.visit_report_note = visit_report_note;
    }

    public String getVisit_report_img() {
        return visit_report_img;
    }

    public void setVisit_report_img(String visit_report_img) {
        this.visit_report_img = visit_report_img;
    }

    public String getVisit_report_crop_id() {
        return visit_report_crop_id;
    }

    public void setVisit_report_crop_id(String visit_report_crop_id) {
        this.visit_report_crop_id = visit_report_crop_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
