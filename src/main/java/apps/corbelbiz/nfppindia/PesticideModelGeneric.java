package apps.corbelbiz.nfppindia;

/** Pesticide generic name and id, as listed in the pesticide spinner. */
public class PesticideModelGeneric {
    private String pesticide_id;
    private String pesticide_generic;

    public String getPesticide_id() {
        return pesticide_id;
    }

    public void setPesticide_id(String pesticide_id) {
        this.pesticide_id = pesticide_id;
    }

    public String getPesticide_generic() {
        return pesticide_generic;
    }

    public void setPesticide_generic(String pesticide_generic) {
        this.pesticide_generic = pesticide_generic;
    }
}
