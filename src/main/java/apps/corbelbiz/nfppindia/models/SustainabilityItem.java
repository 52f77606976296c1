/*
 * Holds one sustainability item as four Strings: id, description, stage and priority, each null
 * until its setter runs.
 */
package apps.corbelbiz.nfppindia.models;

/** Sustainability item of a category. */
public class SustainabilityItem {
    private String stainability_item_id;
    private String sustainability_item_description;
    /**
     * The stage is a String and is not checked against any stage list here.
     */
    private String sustainability_item_stage;
    /**
     * Priority is text, so sorting by it as a String puts "10" before "9"; numeric order needs
     * parsing first.
     */
    private String sustainability_item_priority;

    public String getStainability_item_id() {
        return stainability_item_id;
    }

    public void setStainability_item_id(String stainability_item_id) {
        this.stainability_item_id = stainability_item_id;
    }

    public String getSustainability_item_description() {
        return sustainability_item_description;
    }

    public void setSustainability_item_description(String sustainability_item_description) {
        this.sustainability_item_description = sustainability_item_description;
    }

    public void setSustainability_item_stage(String sustainability_item_stage) {
        this.sustainability_item_stage = sustainability_item_stage;
    }

    public void setSustainability_item_priority(String sustainability_item_priority) {
        this.sustainability_item_priority = sustainability_item_priority;
    }
}
