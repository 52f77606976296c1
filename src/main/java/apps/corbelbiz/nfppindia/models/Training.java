/*
 * Holds one training item: an int id and type, which default to 0, plus a title, description and
 * name as Strings that start null.
 */
package apps.corbelbiz.nfppindia.models;

/** Training material of a category. */
public class Training {
    private int training_id;
    private String training_title;
    private String training_description;
    private String training_name;
    /**
     * The type is an int, so an item whose setter never ran reads as type 0, the same as one
     * explicitly set to 0.
     */
    private int training_type;

    public void setTraining_id(int training_id) {
        this.training_id = training_id;
    }

    public String getTraining_title() {
        return training_title;
    }

    public void setTraining_title(String training_title) {
        this.training_title = training_title;
    }

    public void setTraining_description(String training_description) {
        this.training_description = training_description;
    }

    public String getTraining_name() {
        return training_name;
    }

    public void setTraining_name(String training_name) {
        this.training_name = training_name;
    }

    public int getTraining_type() {
        return training_type;
    }

    public void setTraining_type(int training_type) {
        this.training_type = training_type;
    }
}
