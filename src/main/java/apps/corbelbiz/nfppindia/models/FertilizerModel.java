/*
 * Pairs an int id with a String title. The empty constructor leaves id 0 and title null, while the
 * two-argument one sets both in a single step.
 */
package apps.corbelbiz.nfppindia.models;

/** Fertiliser id and name, as listed in the fertiliser spinner. */
public class FertilizerModel {
    private int id;
    private String title;

    public FertilizerModel() {
    }

    public FertilizerModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
