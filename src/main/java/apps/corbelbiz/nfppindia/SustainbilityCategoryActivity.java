/*
 * Lists sustainability categories from the local database in a ListView. The adapter is rebuilt in
 * both onCreate and onResume, so the list reflects rows changed while another screen was in front.
 */
package apps.corbelbiz.nfppindia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import apps.corbelbiz.nfppindia.adapters.SustainabilityHistoryCategotyAdaptor;
import apps.corbelbiz.nfppindia.models.SustainabilityCategory;

import java.util.ArrayList;

public class SustainbilityCategoryActivity extends AppCompatActivity {

    private DatabaseHelper mDBHelper;
    private SustainabilityHistoryCategotyAdaptor adapter;
    Activity activity;
    ListView listView;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sustainbility_category);

        // The preferences are loaded here but no other method in this class reads them.
        pref = getApplicationContext().getSharedPreferences(GlobalStuffs.getPrefName(), MODE_PRIVATE); // 0 - for private mode

        Toolbar mActionBarToolbar = findViewById(R.id.my_awesome_toolbar);
        final TextView titleTextView = findViewById(R.id.title);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText("Sustainability history ");


        activity = this;
        GlobalStuffs globalStuffs = new GlobalStuffs();
        mDBHelper = new DatabaseHelper(this);
        listView = findViewById(R.id.lvList);
        setup();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // onResume also runs right after onCreate, so the first display queries the database
        // twice.
        setup();
    }

    /**
     * Each call runs a fresh query and replaces the ListView's adapter with a new one.
     */
    public void setup() {

        final ArrayList<SustainabilityCategory> categories = mDBHelper.sustainabilityCategoryList();
        adapter = new SustainabilityHistoryCategotyAdaptor(SustainbilityCategoryActivity.this, categories);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }
}
