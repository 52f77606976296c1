/*
 * Pairs an int training category id, which is 0 until set, with a String name, which is null until
 * set. The int id can be compared with == directly.
 */
package apps.corbelbiz.nfppindia.models;

/** Training category. */
public class TrainingCategory {
    private int training_category_id;
    private String training_category_name;

    public int getTraining_category_id() {
        return training_category_id;
    }

    public void setTraining_category_id(int training_category_id) {
        this.training_category_id = training_category_id;
    }

    public String getTraining_category_name() {
        return training_category_name;
    }

    public void setTraining_category_name(String training_category_name) {
        this.training_category_name = training_category_name;
    }
}
