package apps.corbelbiz.nfppindia;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.adapters.SampleAdaptor;
import apps.corbelbiz.nfppindia.fragments.AddSampleFragment;

/**
 * Sampling of the current farmer's plot: the form for a new sample above the packed lots, each
 * with its samples. Opened only once a lot is packed (FunctionalityListAdaptor checks it).
 */
public class SamplingActivity extends AppCompatActivity {

    private DatabaseHelper mDBHelper;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampling);
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText("Sampling");

        mDBHelper = new DatabaseHelper(this);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddSampleFragment()).commit();
        listView = findViewById(R.id.lvList);
        listView.setAdapter(new SampleAdaptor(this, mDBHelper.threshingHistory(GlobalStuffs.plot_Id, GlobalStuffs.farmer_Id)));
    }
}
