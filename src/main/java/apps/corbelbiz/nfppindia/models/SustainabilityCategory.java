/*
 * Pairs a sustainability category id with its name, both Strings that stay null until set. The id
 * is text, so look-ups by it need equals rather than ==.
 */
package apps.corbelbiz.nfppindia.models;

/** Sustainability category. */
public class SustainabilityCategory {
    private String sustainability_category_id;
    private String sustainability_category_name;

    public String getSustainability_category_id() {
        return sustainability_category_id;
    }

    public void setSustainability_category_id(String sustainability_category_id) {
        this.sustainability_category_id = sustainability_category_id;
    }

    public String getSustainability_category_name() {
        return sustainability_category_name;
    }

    public void setSustainability_category_name(String sustainability_category_name) {
        this.sustainability_category_name = sustainability_category_name;
    }
}
