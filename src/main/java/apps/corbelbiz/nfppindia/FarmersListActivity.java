/*
 * Shows the logged-in user's farmers in a RecyclerView under a header of totals, and lets the user
 * filter them by one of four fields chosen in a spinner. Every list refresh goes through
 * setListData. It reads the search box and the spinner, then queries DatabaseHelper with the user
 * id from shared preferences; an empty box loads the full list. A spinner change, the search icon
 * and the keyboard action all trigger that same refresh. setTotalData fills the farmer count and
 * area header on create and again on each resume.
 */
package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.adapters.FarmersListAdapter;
import apps.corbelbiz.nfppindia.models.FarmerListModel;
import apps.corbelbiz.nfppindia.models.SpinnerCustom;

import java.util.ArrayList;

public class FarmersListActivity extends AppCompatActivity
{

    GlobalStuffs globalStuffs = new GlobalStuffs();
    SharedPreferences pref;
    DatabaseHelper mDBHelper;
    Spinner spinner;
    RecyclerView recyclerView;
    EditText etSearch;
    FarmersListAdapter adapter;
    /**
     * Holds only the last unfiltered result; filtered searches hand their rows straight to a new
     * adapter and leave this untouched.
     */
    ArrayList<FarmerListModel> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though it has a search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_farmers_list);
        TextView title = findViewById(R.id.title);
        pref = getApplicationContext().getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        title.setTextColor(Color.WHITE);
        title.setText("Farmers");
        mDBHelper =  new DatabaseHelper(FarmersListActivity.this);
        recyclerView = findViewById(R.id.recycler_list);
        etSearch = findViewById(R.id.etSearch);
        TextView tvCropName = findViewById(R.id.tvCropName);
        // Shows " Crop" when no crop name has been saved.
        tvCropName.setText(pref.getString(GlobalStuffs.pref_crop_name, " Crop"));
        setTotalData();
        ArrayList<SpinnerCustom> searchByOptions = new ArrayList<>();
        searchByOptions.add(new SpinnerCustom(0, "Farmer Name"));
        searchByOptions.add(new SpinnerCustom(1, "Farmer Code"));
        searchByOptions.add(new SpinnerCustom(2, "Farmer Village"));
        searchByOptions.add(new SpinnerCustom(3, "Farmer Mandal"));
        // Titles are copied in list order, so a spinner position equals the SpinnerCustom id and
        // the case numbers in setListData.
        String searchByTitles[] = new String[searchByOptions.size()];
        for (int i = 0; i < searchByOptions.size(); i++)
        {
            searchByTitles[i] = searchByOptions.get(i).getTitle();
        }
        spinner = findViewById(R.id.spinner);
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, searchByTitles);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Nothing else in onCreate loads the list, so its first fill depends on this
                // callback or a search.
                setListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        AppCompatImageView imgsearch = findViewById(R.id.imgsearch);
        imgsearch.setOnClickListener(v ->
        {
            setListData();
        });

        etSearch.setOnEditorActionListener((v, actionId, event) ->
        {
            setListData();
            // Returning true marks every editor action as handled, whatever key produced it.
            return true;
        });


    }

    /**
     * Builds a new adapter on each call, so the whole list is replaced. With an empty box it loads
     * the full list for the user and overwrites the count label with its size; otherwise the typed
     * text goes to the query with a two-letter field code.
     */
    private void setListData()
    {
        String search = etSearch.getText().toString();
        if (etSearch.getText().toString().contentEquals(""))
        {
            // A missing user id falls back to "", and empty search text and field code ask for
            // every farmer.
            list = mDBHelper.getFarmersList(pref.getString(GlobalStuffs.prefUsedId, ""), "", "");
            TextView tvNoFarmers = findViewById(R.id.tvNoFarmers);
            tvNoFarmers.setText(list.size() + " Farmers");
            adapter = new FarmersListAdapter(FarmersListActivity.this,list);
            recyclerView.setAdapter(adapter);
            return ;
        }
        int pos = spinner.getSelectedItemPosition();
        String searchBy = "";
        // Maps the spinner position to a field code: 0 to FN, 1 to FC, 2 to FV, 3 to FT; any other
        // position leaves the code "".
        switch (pos)
        {
            case 0:
            {
                searchBy = "FN";
                break;
            }
            case 1:
            {
                searchBy = "FC";
                break;
            }
            case 2:
            {
                searchBy = "FV";
                break;
            }
            case 3:
            {
                searchBy = "FT";
                break;
            }

        }
        // The filtered result is not stored in list, and the count label keeps its previous text.
        adapter = new FarmersListAdapter(FarmersListActivity.this, mDBHelper.getFarmersList(pref.getString(GlobalStuffs.prefUsedId, ""), search, searchBy));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-reads the totals each time the screen comes back, so on first open they load twice,
        // once from onCreate and once here.
        setTotalData();
    }

    private void setTotalData()
    {
        // Entries are read in this order: farmer count, area value, area unit.
        ArrayList<String> arrayList = mDBHelper.getTOTAreaFarmCount(pref.getString(GlobalStuffs.prefUsedId, ""));

        // An empty result leaves the header as laid out; a non-empty one must hold at least three
        // entries. For example, a count of 12 shows "12 Farmers", and the area value and unit are
        // joined by one space.
        if(arrayList.size()>0)
        {
            TextView tvNoFarmers = findViewById(R.id.tvNoFarmers);
            tvNoFarmers.setText(arrayList.get(0)+" Farmers");
            TextView tvTotalHect = findViewById(R.id.tvTotalHect);
            tvTotalHect.setText(arrayList.get(1)+" "+arrayList.get(2));
        }
    }
}
