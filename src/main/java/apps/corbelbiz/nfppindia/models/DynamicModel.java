/*
 * Bundles the views made for one activity item: a container layout, an image view, a spinner, a
 * button and an edit text, plus the choices behind the spinner and a type string. Every field
 * starts null and is set independently, so code reading one must allow for the others being
 * absent.
 */
package apps.corbelbiz.nfppindia.models;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

/** Views created for one dynamic crop management activity item. */
public class DynamicModel {
    private LinearLayout sublayout;
    private ImageView imageView;
    private AppCompatSpinner spinner;
    private AppCompatButton button;
    private AppCompatEditText editText;
    /**
     * Stores the list reference passed in, so later changes to that list are seen through
     * getSpin_data.
     */
    private ArrayList<Crop_management_activity_choices> spin_data;
    /**
     * Type is free text, with no check against which views were actually set.
     */
    private String type;

    public LinearLayout getSublayout() {
        return sublayout;
    }

    public void setSublayout(LinearLayout sublayout) {
        this.sublayout = sublayout;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public AppCompatSpinner getSpinner() {
        return spinner;
    }

    public void setSpinner(AppCompatSpinner spinner) {
        this.spinner = spinner;
    }

    public AppCompatButton getButton() {
        return button;
    }

    public void setButton(AppCompatButton button) {
        this.button = button;
    }

    public AppCompatEditText getEditText() {
        return editText;
    }

    public void setEditText(AppCompatEditText editText) {
        this.editText = editText;
    }

    public ArrayList<Crop_management_activity_choices> getSpin_data() {
        return spin_data;
    }

    public void setSpin_data(ArrayList<Crop_management_activity_choices> spin_data) {
        this.spin_data = spin_data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
