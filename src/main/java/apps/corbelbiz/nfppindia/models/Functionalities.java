/*
 * Values come only through the constructor and no setters exist, so changing an entry's name,
 * functionalityValue or icon means building a new object. The getters return exactly what was
 * passed in.
 */
package apps.corbelbiz.nfppindia.models;

/** Entry of the farmer functionality menu. */
public class Functionalities {
    private String name;
    private String functionalityValue;
    private int icon;

    public Functionalities(String name, String functionalityValue, int icon) {
        this.name = name;
        this.functionalityValue = functionalityValue;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getFunctionalityValue() {
        return functionalityValue;
    }

    public int getIcon() {
        return icon;
    }
}
