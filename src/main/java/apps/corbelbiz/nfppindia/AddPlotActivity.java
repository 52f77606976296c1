/*
 * Lets the user add a plot for the crop whose id is stored under GlobalStuffs.pref_crop_id in
 * shared preferences. Crop details, existing plot names and yield categories all come through
 * DatabaseHelper. onCreate loads the first crop, and its yield type picks the layout: yield type
 * "20" gets one generated numeric field per yield category, and any other type gets a single area
 * field. A free plot name is generated and locked in before the add button is wired to Validation
 * or ValidationYield, which check the input and write the plot through DatabaseHelper. On success
 * both set GlobalStuffs.addedPlots and close the screen.
 */
package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.CropYieldCategory;
import apps.corbelbiz.nfppindia.models.Plot;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPlotActivity extends AppCompatActivity {

    EditText etplotname, etplotname_yield, etplotarea;
    SharedPreferences pref;
    ArrayList<Crop> crops = new ArrayList<>();
    String plot_name;
    DatabaseHelper mDBHelper;
    LinearLayout lladdview;

    /**
     * Filled by AddViews and read again by ValidationYield, which finds each category's field by
     * the category id and stores the typed value back into the category.
     */
    ArrayList<CropYieldCategory> yieldCategories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plot);

        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(this);
        TextView title = findViewById(R.id.title);
        title.setTextColor(Color.WHITE);
        title.setText(getResources().getString(R.string.add_plot));
        etplotname = findViewById(R.id.etplotname);
        etplotarea = findViewById(R.id.etplotarea);
        etplotname_yield = findViewById(R.id.etplotname_yield);


        // Only the first crop returned is used. With none, the screen closes at once, so the code
        // below and the click listener can rely on crops.get(0).
        crops = mDBHelper.getCropDetails(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        if (crops.size() == 0) {
            Toast.makeText(this, "No Crops Found. Please Sync data with server", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Crop crop = crops.get(0);
        lladdview = findViewById(R.id.lladdview);

        // A null yield type is replaced by "" on the crop object itself, so the contentEquals
        // checks here and in the click listener never see null.
        if (crop.getCrop_yield_type() == null) {
            crop.setCrop_yield_type("");
        }

        if (crop.getCrop_yield_type().contentEquals("20")) {
            ((TextView) findViewById(R.id.tvdetails_title)).setText("No. of " + crop.getCrop_area_unit());
            findViewById(R.id.lldefaultcrop).setVisibility(View.GONE);
            findViewById(R.id.llseasonedcrop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lldefaultcrop).setVisibility(View.VISIBLE);
            findViewById(R.id.llseasonedcrop).setVisibility(View.GONE);
            etplotarea.setHint("Enter Area in " + crop.getCrop_area_unit());
        }

        // Pick the first free name of the form "P<n>"
        ArrayList<String> plots = mDBHelper.getPlots();
        // The search starts at the count of existing plots plus one, not at 1. For example, with
        // plots [P1, P3] it tries P3 (taken), then takes P4.
        int ind = plots.size() + 1;
        Boolean b = false;
        while (b == false) {
            String p = "P" + ind;
            if (!plots.contains(p)) {
                plot_name = p;
                b = true;
            }
            ind++;
        }

        // Only the name field of the visible layout is filled, and it is disabled so the generated
        // name cannot be edited.
        if (crop.getCrop_yield_type().contentEquals("20")) {
            etplotname_yield.setText(plot_name);
            etplotname_yield.setEnabled(false);
            AddViews();
        } else {
            etplotname.setText(plot_name);
            etplotname.setEnabled(false);
        }

        findViewById(R.id.btadd).setOnClickListener(view -> {
            // crops.get(0) is the same Crop object whose yield type was normalised above.
            if (crops.get(0).getCrop_yield_type().contentEquals("20")) {
                ValidationYield();
            } else
                Validation();
        });

        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            int dotCount = 0;
            int digitsAfterDot = 0;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isDigit(c) && c != '.') {
                    return "";
                }
                if (c == '.') {
                    if (dotCount > 0 || i == 0) {
                        return "";
                    }
                    dotCount++;
                } else {
                    if (dotCount > 0 && digitsAfterDot > 0) {
                        return "";
                    }
                    if (dotCount > 0) {
                        digitsAfterDot++;
                    }
                }
            }
            return null;
        };

        // Every edit of the area text passes through DecimalDigitsInputFilter, which checks the
        // whole resulting value.
        etplotarea.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(3, 3) // Allows values such as 8.888 or 888.888
        });
    }

    private void AddViews() {
        yieldCategories = mDBHelper.getCropYieldCategoryList();

        // Check for array size
        if (yieldCategories.size() == 0) {
            // With no categories no rows are added, so ValidationYield's loop checks nothing and
            // saves the plot with an empty category list.
            Toast.makeText(this, "No Yield Categories Found", Toast.LENGTH_SHORT).show();
            return;
        }
        // Create Master Layout
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Loop to add multiple layout
        for (int i = 0; i < yieldCategories.size(); i++) {
            // Create Custom Layout
            LinearLayout subLayout = createView(yieldCategories.get(i));
            // Add LinearLayout at mainLayout.
            mainLayout.addView(subLayout);
        }
        lladdview.addView(mainLayout);
    }

    // Builds a labelled numeric input row for a yield category
    private LinearLayout createView(CropYieldCategory category) {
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
        // The yield fields take whole numbers only, while the area field allows decimals.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field's view id is the category id, and ValidationYield finds the field again with
        // findViewById on that id, so category ids must not repeat.
        edittext.setId(category.getCrop_yield_category_id());
        layout.addView(edittext);

        // Return the child layout
        return layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the screen never stays
        // open without a farmer id.
        if (GlobalStuffs.farmer_Id == null || GlobalStuffs.farmer_Id.contentEquals("")) {
            finish();
        }
    }

    private void Validation() {

        if (etplotname.getText().toString().trim().contentEquals("")) {
            Toast.makeText(this, getResources().getString(R.string.please_enter_plot_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // The area filter lets a lone "." through while typing; text without a digit is no area.
        if (!etplotarea.getText().toString().matches(".*[0-9].*")) {
            Toast.makeText(this, getResources().getString(R.string.please_enter_plot_area), Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is checked for uniqueness only among plots of the current crop.
        if (mDBHelper.plotNameExits(etplotname.getText().toString(), pref.getString(GlobalStuffs.pref_crop_id, ""))) {
            Toast.makeText(this, "Plot Name Already Exists", Toast.LENGTH_SHORT).show();
            return;
        }

        Plot plot = new Plot();
        plot.setPlot_name(etplotname.getText().toString());
        // Double.valueOf accepts each text the filter allows that contains a digit, for example
        // "12.5", "5." or ".5".
        plot.setPlot_area(Double.valueOf(etplotarea.getText().toString()));
        plot.setPlot_crop_id(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        // AddPlot returns true on success.
        if (mDBHelper.AddPlot(plot)) {
            GlobalStuffs.addedPlots = true;
            Toast.makeText(this, getResources().getString(R.string.plot_added_successfully), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    private void ValidationYield() {

        if (etplotname_yield.getText().toString().trim().contentEquals("")) {
            Toast.makeText(this, getResources().getString(R.string.please_enter_plot_name), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mDBHelper.plotNameExits(etplotname_yield.getText().toString(), pref.getString(GlobalStuffs.pref_crop_id, ""))) {
            Toast.makeText(this, "Plot Name Already Exists", Toast.LENGTH_SHORT).show();
            return;
        }


        Boolean b = false;
        // The loop stops at the first empty field and focuses it. Categories before that field
        // already hold their new values in yieldCategories.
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

        Plot plot = new Plot();
        plot.setPlot_name(etplotname_yield.getText().toString());
        plot.setPlot_crop_id(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        // Unlike AddPlot, a false result from AddPlotwithYield is taken as success.
        if (mDBHelper.AddPlotwithYield(plot, yieldCategories) == false) {
            GlobalStuffs.addedPlots = true;
            Toast.makeText(this, getResources().getString(R.string.plot_added_successfully), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts an edit only if the full text it would produce matches mPattern, instead of judging
     * the typed characters alone.
     */
    class DecimalDigitsInputFilter implements InputFilter {
        private static final int DIGITS_BEFORE_ZERO_DEFAULT = 100;
        private static final int DIGITS_AFTER_ZERO_DEFAULT = 100;

        private Pattern mPattern;

        private int mDigitsBeforeZero;
        private int mDigitsAfterZero;

        public DecimalDigitsInputFilter(Integer digitsBeforeZero, Integer digitsAfterZero) {
            // A null limit falls back to 100 digits.
            mDigitsBeforeZero = digitsBeforeZero != null ? digitsBeforeZero : DIGITS_BEFORE_ZERO_DEFAULT;
            mDigitsAfterZero = digitsAfterZero != null ? digitsAfterZero : DIGITS_AFTER_ZERO_DEFAULT;
            // Matches an optional minus, up to the given number of integer digits and an optional
            // dot with fraction digits, or the empty string, or a lone ".". With (3,3), "-", "."
            // and "888.888" pass, but "1234" fails because the possessive {0,3}+ takes "123" and
            // nothing matches the "4".
            mPattern = Pattern.compile("-?[0-9]{0," + mDigitsBeforeZero + "}+((\\.[0-9]{0," + mDigitsAfterZero + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String replacement = source.subSequence(start, end).toString();
            // Builds the text as it would be after the edit: the part of dest before dstart, then
            // the replacement, then the part after dend. For example, typing "4" at the end of
            // "12.3" gives "12.34", which is accepted.
            String newVal = dest.subSequence(0, dstart).toString() + replacement + dest.subSequence(dend, dest.length()).toString();
            Matcher matcher = mPattern.matcher(newVal);
            if (matcher.matches()) {
                return null;
            }
            // A rejected deletion has an empty source, so the removed span is returned and stays
            // in place. For example, deleting the dot from "123.456" would give "123456", so the
            // dot is kept. A rejected insertion returns "" and nothing is added.
            if (TextUtils.isEmpty(source)) {
                return dest.subSequence(dstart, dend);
            } else {
                return "";
            }
        }
    }
}
