/*
 * Pairs a language id with its display name, both kept as Strings that stay null until their
 * setters run. The id is text, so compare it with equals.
 */
package apps.corbelbiz.nfppindia.models;

/** Language offered by the app. */
public class Languages {
    private String language_id;
    private String language_name;

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }
}
