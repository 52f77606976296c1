/*
 * Pairs a pest or disease id with its name. The empty constructor leaves both null, while the
 * two-argument one takes the id first and the name second.
 */
package apps.corbelbiz.nfppindia.models;

/** Pest or disease id and name, as listed in the disease spinner. */
public class PestDisease {
    /**
     * The id is a String, so matching entries needs equals rather than ==.
     */
    private String pest_disease_id;
    private String pest_disease_name;

    public PestDisease() {
    }

    public PestDisease(String pest_disease_id, String pest_disease_name) {
        this.pest_disease_id = pest_disease_id;
        this.pest_disease_name = pest_disease_name;
    }

    public String getPest_disease_id() {
        return pest_disease_id;
    }

    public void setPest_disease_id(String pest_disease_id) {
        this.pest_disease_id = pest_disease_id;
    }

    public String getPest_disease_name() {
        return pest_disease_name;
    }

    public void setPest_disease_name(String pest_disease_name) {
        this.pest_disease_name = pest_disease_name;
    }
}
