/*
 * Shows an existing plot, chosen by GlobalStuffs.plot_Id, on the same layout used for adding
 * plots, with its name loaded from DatabaseHelper and made read-only. As when adding, the first
 * crop's yield type picks the layout. For yield type "20", AddViews builds one row per yield
 * category. If getCropYieldCategoryPlotAreaAdded() returns 0, the rows are editable numeric fields
 * and the button saves them through ValidationYield. Otherwise they show stored values and the
 * button only goes back.
 */
package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.CropYieldCategory;

import java.util.ArrayList;

public class AddPlotViewActivity extends AppCompatActivity {

    EditText etplotname, etplotname_yield, etplotarea;
    SharedPreferences pref;
    ArrayList<Crop> crops = new ArrayList<>();
    String plot_name;
    DatabaseHelper mDBHelper;
    LinearLayout lladdview;

    ArrayList<CropYieldCategory> yieldCategories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plot);

        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(this);
        TextView title = findViewById(R.id.title);
        title.setTextColor(Color.WHITE);
        title.setText("Plot Details");


        etplotname = findViewById(R.id.etplotname);
        etplotarea = findViewById(R.id.etplotarea);
        etplotname_yield = findViewById(R.id.etplotname_yield);


        crops = mDBHelper.getCropDetails(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        if (crops.size() == 0) {
            Toast.makeText(this, "No Crops Found. Please Sync data with server", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Crop crop = crops.get(0);
        // A null yield type becomes "" so the contentEquals checks below never see null.
        if (crop.getCrop_yield_type() == null) {
            crop.setCrop_yield_type("");
        }
        lladdview = findViewById(R.id.lladdview);

        if (crop.getCrop_yield_type().contentEquals("20")) {
            ((TextView) findViewById(R.id.tvdetails_title)).setText("No. of " + crop.getCrop_area_unit());
            findViewById(R.id.lldefaultcrop).setVisibility(View.GONE);
            findViewById(R.id.llseasonedcrop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lldefaultcrop).setVisibility(View.VISIBLE);
            findViewById(R.id.llseasonedcrop).setVisibility(View.GONE);
            etplotarea.setHint("Enter Area in " + crop.getCrop_area_unit());
        }


        // Only the first name returned for plot_Id is shown. With none, plot_name stays null and
        // the name field shows nothing.
        ArrayList<String> plots = mDBHelper.getPlots(GlobalStuffs.plot_Id);
        if (plots.size() > 0) {
            plot_name = plots.get(0);
        }

        ((TextView) findViewById(R.id.btadd)).setText("Back");
        // Going back is the default action. AddViews replaces the listener once it has built the
        // category rows.
        findViewById(R.id.btadd).setOnClickListener(view -> onBackPressed());
        if (crop.getCrop_yield_type().contentEquals("20")) {
            // TYPE_NULL together with a null key listener keeps the field from taking keyboard
            // input, on top of being disabled.
            etplotname_yield.setInputType(InputType.TYPE_NULL);
            etplotname_yield.setKeyListener(null);
            etplotname_yield.setText(plot_name);
            etplotname_yield.setEnabled(false);
            AddViews();
        } else {
            etplotname.setText(plot_name);
            etplotname.setEnabled(false);
        }
    }

    private void AddViews() {

        boolean addMode = false;
        // A count of 0 switches to add mode, which uses the plain category list. Any other count
        // shows the stored per-plot values.
        if (mDBHelper.getCropYieldCategoryPlotAreaAdded() == 0) {
            addMode = true;
        }
        // if addMode is true it is add mode and false it is view mode
        if (addMode) {
            ((TextView) findViewById(R.id.btadd)).setText("Save");
            yieldCategories = mDBHelper.getCropYieldCategoryList();
        } else {
            yieldCategories = mDBHelper.getCropYieldCategoryViewPlot();
            // Check for array size
            if (yieldCategories.size() == 0) {
                Toast.makeText(this, "No Yield Categories Found", Toast.LENGTH_SHORT).show();
                // Returning here skips the click listener below, so the button keeps going back.
                return;
            }
        }


        // Create Master Layout
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Loop to add multiple layout
        for (int i = 0; i < yieldCategories.size(); i++) {
            // Create Custom Layout
            LinearLayout subLayout = createView(yieldCategories.get(i), addMode);
            // Add LinearLayout at mainLayout.
            mainLayout.addView(subLayout);
        }
        lladdview.addView(mainLayout);

        // The lambda needs an effectively final copy, because addMode is reassigned above.
        boolean finalAddMode = addMode;
        findViewById(R.id.btadd).setOnClickListener(view -> {
            if (finalAddMode) {
                ValidationYield();
            } else onBackPressed();
        });
    }

    // Builds a labelled input row for a yield category; read-only in view mode
    private LinearLayout createView(CropYieldCategory category, boolean addMode) {
        // Create a new linearlayout
        LinearLayout layout = new LinearLayout(this);
        // Define Layout params
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);


        TextView tvcategory = new TextView(this);
        tvcategory.setLayoutParams(params);
        tvcategory.setPadding(0, 20, 0, 0);
        tvcategory.setText(category.getCrop_yield_category_name());
        layout.addView(tvcategory);


        // Define LinearLayout Layout params
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LHS, Top, RHS, Bottom
        params1.setMargins(10, 5, 0, 5);


        EditText edittext = new EditText(this);
        edittext.setBackground(getResources().getDrawable(R.drawable.diary_border));
        edittext.setPadding(10, 15, 0, 15);
        // In add mode the field is empty and numeric. In view mode it shows the stored area and
        // takes no input.
        if (addMode) {
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            edittext.setInputType(InputType.TYPE_NULL);
            edittext.setKeyListener(null);
            edittext.setText(category.getArea());
        }
        // ValidationYield finds this field again by the category id.
        edittext.setId(category.getCrop_yield_category_id());
        layout.addView(edittext);

        // Return the child layout
        return layout;
    }


    private void ValidationYield() {

        // The name field is disabled and filled in onCreate, so this check fails only when no plot
        // name was found for plot_Id.
        if (etplotname_yield.getText().toString().trim().contentEquals("")) {
            Toast.makeText(this, getResources().getString(R.string.please_enter_plot_name), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mDBHelper.plotNameExits(etplotarea.getText().toString(), pref.getString(GlobalStuffs.pref_crop_id, ""))) {
            Toast.makeText(this, "Plot Name Already Exists", Toast.LENGTH_SHORT).show();
            return;
        }


        Boolean b = false;
        // Stops at the first empty field and focuses it. Categories before it already hold their
        // new values.
        for (int i = 0; i < yieldCategories.size(); i++) {
            EditText et = findViewById(yieldCategories.get(i).getCrop_yield_category_id());
            if (et.getText().toString().contentEquals("")) {
                Toast.makeText(this, "Please Enter Data", Toast.LENGTH_SHORT).show();
                et.requestFocus();
                b = true;
                break;
            } else
                yieldCategories.get(i).setArea(et.getText().toString());
        }

        if (b) return;

        // Only the category values are passed, not a Plot object. As in AddPlotActivity, a false
        // result counts as success.
        if (mDBHelper.AddPlotwithYield(null, yieldCategories) == false) {
            GlobalStuffs.addedPlots = true;
            Toast.makeText(this, getResources().getString(R.string.plot_added_successfully), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

}
