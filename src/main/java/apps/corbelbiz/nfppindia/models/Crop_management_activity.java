/*
 * Holds one crop management activity item: its text fields, the LinearLayout and DynamicModel
 * views built to show it, and a list of child items of the same type, which lets items form a
 * tree.
 */
package apps.corbelbiz.nfppindia.models;

import android.widget.LinearLayout;

import java.util.ArrayList;

/** Crop management activity item and the views built for it. */
public class Crop_management_activity {
    private String crop_management_activity_id;
    private String crop_management_activity_description;
    /**
     * Type is plain text; DynamicModel has its own type field, and nothing here keeps the two in
     * step.
     */
    private String crop_management_activity_type;
    private String crop_management_activity_crop_management_activity_choises_id;
    private String crop_management_activity_category;
    private String crop_management_activity_photo;
    private String level;
    /**
     * Holds a view reference, so the value belongs to the screen that built that view.
     */
    private LinearLayout mainlayout;
    private DynamicModel models;
    /**
     * Starts as an empty list, so getSublist on a fresh item is never null; only setSublist(null)
     * can make it null.
     */
    private ArrayList<Crop_management_activity> sublist = new ArrayList<>();

    public String getCrop_management_activity_id() {
        return crop_management_activity_id;
    }

    public void setCrop_management_activity_id(String crop_management_activity_id) {
        this.crop_management_activity_id = crop_management_activity_id;
    }

    public String getCrop_management_activity_description() {
        return crop_management_activity_description;
    }

    public void setCrop_management_activity_description(String crop_management_activity_description) {
        this.crop_management_activity_description = crop_management_activity_description;
    }

    public String getCrop_management_activity_type() {
        return crop_management_activity_type;
    }

    public void setCrop_management_activity_type(String crop_management_activity_type) {
        this.crop_management_activity_type = crop_management_activity_type;
    }

    public void setCrop_management_activity_crop_management_activity_choises_id(String crop_management_activity_crop_management_activity_choises_id) {
        this.crop_management_activity_crop_management_activity_choises_id = crop_management_activity_crop_management_activity_choises_id;
    }

    public String getCrop_management_activity_category() {
        return crop_management_activity_category;
    }

    public void setCrop_management_activity_category(String crop_management_activity_category) {
        this.crop_management_activity_category = crop_management_activity_category;
    }

    public String getCrop_management_activity_photo() {
        return crop_management_activity_photo;
    }

    public void setCrop_management_activity_photo(String crop_management_activity_photo) {
        this.crop_management_activity_photo = crop_management_activity_photo;
    }

    public String getLevel() {
        return level;
    }

    public LinearLayout getMainlayout() {
        return mainlayout;
    }

    public void setMainlayout(LinearLayout mainlayout) {
        this.mainlayout = mainlayout;
    }

    public DynamicModel getModels() {
        return models;
    }

    public void setModels(DynamicModel models) {
        this.models = models;
    }

    /**
     * Returns the live list, so adding to the result changes this item's children.
     */
    public ArrayList<Crop_management_activity> getSublist() {
        return sublist;
    }

    /**
     * Replaces the reference instead of copying, so later changes to the passed list show up here.
     */
    public void setSublist(ArrayList<Crop_management_activity> sublist) {
        this.sublist = sublist;
    }
}
