/*
 * Wraps one String field whose getter returns null until the setter has been called.
 */
package apps.corbelbiz.nfppindia.models;

/** Generic name of a fertiliser. */
public class FertilizerModelGeneric {
    private String fertilizer_generic;

    public String getFertilizer_generic() {
        return fertilizer_generic;
    }

    public void setFertilizer_generic(String fertilizer_generic) {
        this.fertilizer_generic = fertilizer_generic;
    }
}
