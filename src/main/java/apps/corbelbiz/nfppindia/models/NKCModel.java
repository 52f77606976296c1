/*
 * Holds one material issue as eleven String fields, including prices, quantity and volume. Nothing
 * is parsed, so the getters hand back text exactly as set and all numeric work falls to the
 * reader.
 */
package apps.corbelbiz.nfppindia.models;

/** Material issued to a farmer (NKC). */
public class NKCModel {
    private String material_issue_id;
    /**
     * The issue number is separate from the id and stored as text, so codes with letters or
     * leading zeros keep their form.
     */
    private String material_issue_no;
    /**
     * Date text, with no format enforced in this class.
     */
    private String material_issue_date;
    private String material_issue_material;
    private String material_issue_active_ingredient;
    /**
     * The price fields mrp, dealer price and rate are Strings, so adding them needs parsing: "10"
     * plus "5" as Strings gives "105", not 15.
     */
    private String material_issue_mrp;
    private String material_issue_dealer_price;
    /**
     * Rate and qty are both text, so a line total needs both parsed. For example, "12.50" and "4"
     * give 12.5 times 4, which is 50.0, while a non-numeric value throws NumberFormatException.
     */
    private String material_issue_rate;
    private String material_issue_qty;
    /**
     * Volume and its unit are held in separate fields, so the number means something only together
     * with material_issue_volume_unit. Nothing here converts between units.
     */
    private String material_issue_volume;
    private String material_issue_volume_unit;

    public void setMaterial_issue_id(String material_issue_id) {
        this.material_issue_id = material_issue_id;
    }

    public String getMaterial_issue_no() {
        return material_issue_no;
    }

    public void setMaterial_issue_no(String material_issue_no) {
        this.material_issue_no = material_issue_no;
    }

    public String getMaterial_issue_date() {
        return material_issue_date;
    }

    public void setMaterial_issue_date(String material_issue_date) {
        this.material_issue_date = material_issue_date;
    }

    public String getMaterial_issue_material() {
        return material_issue_material;
    }

    public void setMaterial_issue_material(String material_issue_material) {
        this.material_issue_material = material_issue_material;
    }

    public String getMaterial_issue_active_ingredient() {
        return material_issue_active_ingredient;
    }

    public void setMaterial_issue_active_ingredient(String material_issue_active_ingredient) {
        this.material_issue_active_ingredient = material_issue_active_ingredient;
    }

    public String getMaterial_issue_mrp() {
        return material_issue_mrp;
    }

    public void setMaterial_issue_mrp(String material_issue_mrp) {
        this.material_issue_mrp = material_issue_mrp;
    }

    public String getMaterial_issue_dealer_price() {
        return material_issue_dealer_price;
    }

    public void setMaterial_issue_dealer_price(String material_issue_dealer_price) {
        this.material_issue_dealer_price = material_issue_dealer_price;
    }

    public String getMaterial_issue_rate() {
        return material_issue_rate;
    }

    public void setMaterial_issue_rate(String material_issue_rate) {
        this.material_issue_rate = material_issue_rate;
    }

    public String getMaterial_issue_qty() {
        return material_issue_qty;
    }

    public void setMaterial_issue_qty(String material_issue_qty) {
        this.material_issue_qty = material_issue_qty;
    }

    public String getMaterial_issue_volume() {
        return material_issue_volume;
    }

    public void setMaterial_issue_volume(String material_issue_volume) {
        this.material_issue_volume = material_issue_volume;
    }

    public String getMaterial_issue_volume_unit() {
        return material_issue_volume_unit;
    }

    public void setMaterial_issue_volume_unit(String material_issue_volume_unit) {
        this.material_issue_volume_unit = material_issue_volume_unit;
    }
}
