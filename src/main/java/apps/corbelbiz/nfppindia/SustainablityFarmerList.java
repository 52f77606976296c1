/*
 * Shows the logged-in user's farmers in a RecyclerView, under a header with the farmer count,
 * total acreage and crop name. The count and acreage come from the database, and the crop name
 * comes from shared preferences. A spinner picks which farmer field the search text is matched on.
 * The list is rebuilt from DatabaseHelper.getFarmersList when the spinner selection changes, when
 * the search icon is tapped, or when an editor action fires in the search box. With an empty
 * search box the whole list is loaded whatever the spinner shows. onResume refreshes only the
 * header totals, and only when GlobalStuffs.addedPlots is set.
 */
package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.adapters.SustainabilityFarmerListAdaptor;
import apps.corbelbiz.nfppindia.models.SpinnerCustom;

import java.util.ArrayList;

public class SustainablityFarmerList extends AppCompatActivity {

    RecyclerView recyclerView;
    DatabaseHelper mDBHelper;
    SustainabilityFarmerListAdaptor adapter;
    EditText etSearch;
    Spinner spinner;
    GlobalStuffs globalStuffs = new GlobalStuffs();
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry, even though the search box is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_farmers_list);
        TextView headingTv = findViewById(R.id.title);
        pref = getApplicationContext().getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        headingTv.setTextColor(Color.WHITE);
        headingTv.setText("Farmers");
        mDBHelper = new DatabaseHelper(this);
        recyclerView = findViewById(R.id.recycler_list);
        etSearch = findViewById(R.id.etSearch);

        // The header totals are filled before the list. A Spinner normally reports its initial
        // selection once it is laid out, and that callback gives the first call to setListData.
        setTotalData();

        // The entries are added in spinner order because setListData maps the selected position,
        // not the id, to a search code. Reordering them here changes which field each title
        // searches.
        ArrayList<SpinnerCustom> SpinnerStringArray = new ArrayList<SpinnerCustom>();
        SpinnerStringArray.add(new SpinnerCustom(0, "Farmer Name"));
        SpinnerStringArray.add(new SpinnerCustom(1, "Farmer Code"));
        SpinnerStringArray.add(new SpinnerCustom(2, "Farmer Village"));
        SpinnerStringArray.add(new SpinnerCustom(3, "Farmer Mandal"));
        // The spinner adapter needs only plain titles, so they are copied into a String array in
        // the same order.
        String SpinnerArray[] = new String[SpinnerStringArray.size()];
        for (int i = 0; i < SpinnerStringArray.size(); i++) {
            SpinnerArray[i] = SpinnerStringArray.get(i).getTitle();
        }

        spinner = findViewById(R.id.spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, SpinnerArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        AppCompatImageView imgsearch = findViewById(R.id.imgsearch);
        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListData();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                setListData();
                return true;
            }
        });
    }

    /**
     * Replaces the adapter on every call instead of updating the existing one. Both branches scope
     * the query to the user id stored in preferences, and an empty string is used when that id is
     * absent.
     */
    private void setListData() {
        String searchText = etSearch.getText().toString();
        // An empty search passes empty text and an empty search code, so the spinner choice is
        // ignored.
        if (etSearch.getText().toString().contentEquals("")) {
            adapter = new SustainabilityFarmerListAdaptor(SustainablityFarmerList.this, mDBHelper.getFarmersList(pref.getString(GlobalStuffs.prefUsedId, ""), "", ""));
            recyclerView.setAdapter(adapter);
        } else {
            // Maps position to code, for example position 2 ("Farmer Village") gives "FV". A
            // position outside 0–3 leaves the code empty while still passing the search text.
            int position = spinner.getSelectedItemPosition();
            String searchBy = "";
            if (position == 0) {
                searchBy = "FN";
            } else if (position == 1) {
                searchBy = "FC";
            } else if (position == 2) {
                searchBy = "FV";
            } else if (position == 3) {
                searchBy = "FT";
            }
            adapter = new SustainabilityFarmerListAdaptor(SustainablityFarmerList.this, mDBHelper.getFarmersList(pref.getString(GlobalStuffs.prefUsedId, ""), searchText, searchBy));
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the header is refreshed here. The farmer list keeps whatever search results it last
        // showed.
        if (GlobalStuffs.addedPlots) {
            setTotalData();
        }
    }

    /**
     * getTOTAreaFarmCount must return the count at index 0 and the acreage at index 1 when it is
     * non-empty. An empty result leaves the header text as it was.
     */
    private void setTotalData() {
        ArrayList<String> farm_count_area = mDBHelper.getTOTAreaFarmCount(pref.getString(GlobalStuffs.prefUsedId, ""));
        if (farm_count_area.size()>0){
            TextView tvNoFarmers = findViewById(R.id.tvNoFarmers);
            tvNoFarmers.setText(farm_count_area.get(0) + " Farmers");
            TextView tvTotalHect = findViewById(R.id.tvTotalHect);
            tvTotalHect.setText(farm_count_area.get(1) + " Acres");
        }
        ((TextView) findViewById(R.id.tvCropName)).setText(pref.getString(GlobalStuffs.pref_crop_name, " Crop"));

    }

}
