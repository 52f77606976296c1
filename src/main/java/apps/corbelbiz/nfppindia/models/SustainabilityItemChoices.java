/*
 * Holds one choice of a sustainability item as five Strings that start null: its own id, the item
 * id it belongs to, a description, a score and a stage.
 */
package apps.corbelbiz.nfppindia.models;

/** Choice of a sustainability item. */
public class SustainabilityItemChoices {
    private String sustainability_item_choices_id;
    /**
     * Links the choice to its item by id text only. No reference to an item object is kept, so the
     * link holds only if callers set matching ids.
     */
    private String sustainability_item_choices_sustainability_item_id;
    private String sustainability_item_choices_description;
    /**
     * The score is text, so totals need parsing: "3" plus "4" as Strings gives "34", while
     * Integer.parseInt on each gives 7.
     */
    private String sustainability_item_choices_score;
    private String sustainability_item_choices_stage;

    public String getSustainability_item_choices_id() {
        return sustainability_item_choices_id;
    }

    public void setSustainability_item_choices_id(String sustainability_item_choices_id) {
        this.sustainability_item_choices_id = sustainability_item_choices_id;
    }

    public void setSustainability_item_choices_sustainability_item_id(String sustainability_item_choices_sustainability_item_id) {
        this.sustainability_item_choices_sustainability_item_id = sustainability_item_choices_sustainability_item_id;
    }

    public String getSustainability_item_choices_description() {
        return sustainability_item_choices_description;
    }

    public void setSustainability_item_choices_description(String sustainability_item_choices_description) {
        this.sustainability_item_choices_description = sustainability_item_choices_description;
    }

    public void setSustainability_item_choices_score(String sustainability_item_choices_score) {
        this.sustainability_item_choices_score = sustainability_item_choices_score;
    }

    public void setSustainability_item_choices_stage(String sustainability_item_choices_stage) {
        this.sustainability_item_choices_stage = sustainability_item_choices_stage;
    }
}
