package apps.corbelbiz.nfppindia;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.adapters.ThreshingAdaptor;
import apps.corbelbiz.nfppindia.fragments.AddThreshingFragment;

/**
 * Packing of the current farmer's plot: the form for a new lot above the lots already packed.
 * A saved lot returns to FarmerDetails, so the list is read once per start.
 */
public class ThreshingActivity extends AppCompatActivity {

    private DatabaseHelper mDBHelper;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threshing);
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText("Packing");

        mDBHelper = new DatabaseHelper(this);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddThreshingFragment()).commit();
        listView = findViewById(R.id.lvList);
        listView.setAdapter(new ThreshingAdaptor(this, mDBHelper.threshingHistory(GlobalStuffs.plot_Id, GlobalStuffs.farmer_Id)));
    }
}
