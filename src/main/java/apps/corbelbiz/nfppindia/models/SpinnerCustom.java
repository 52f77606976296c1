package apps.corbelbiz.nfppindia.models;

/** Option of the farmer search spinner. */
public class SpinnerCustom {
    private int id;
    private String title;

    public SpinnerCustom(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
