/*
 * Carries the columns of one farmer row as ten String fields, each filled through its setter.
 * Every field starts as null and stays null until its setter runs, so any reader must allow for
 * null.
 */
package apps.corbelbiz.nfppindia.models;

/** Farmer shown in the farmer lists. */
public class FarmerListModel {
    /**
     * The id is a String, so matching farmers needs equals rather than ==, which compares object
     * references.
     */
    private String farmer_id;
    private String first_name;
    private String last_name;
    private String farmer_code;
    private String farmer_father_name;
    private String farmer_village;
    private String farmer_tashil;
    /**
     * Only the String given to setPic is kept; nothing here loads, checks or converts it.
     */
    private String pic;
    /**
     * Kept as text, so leading zeros or a plus sign in a number survive, which a numeric field
     * would drop.
     */
    private String phone_number_value;
    /**
     * Stored like the other fields, with no link to farmer_village or farmer_tashil, so setting
     * one never changes another.
     */
    private String place;

    public String getFarmer_id() {
        return farmer_id;
    }

    public void setFarmer_id(String farmer_id) {
        this.farmer_id = farmer_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFarmer_code() {
        return farmer_code;
    }

    public void setFarmer_code(String farmer_code) {
        this.farmer_code = farmer_code;
    }

    public String getFarmer_father_name() {
        return farmer_father_name;
    }

    public void setFarmer_father_name(String farmer_father_name) {
        this.farmer_father_name = farmer_father_name;
    }

    public String getFarmer_village() {
        return farmer_village;
    }

    public void setFarmer_village(String farmer_village) {
        this.farmer_village = farmer_village;
    }

    public String getFarmer_tashil() {
        return farmer_tashil;
    }

    public void setFarmer_tashil(String farmer_tashil) {
        this.farmer_tashil = farmer_tashil;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPhone_number_value() {
        return phone_number_value;
    }

    public void setPhone_number_value(String phone_number_value) {
        this.phone_number_value = phone_number_value;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
