/*
 * Shows training items from the local database in a RecyclerView, loaded once in onCreate with no
 * refresh on resume. The heading is whatever the static GlobalStuffs.trainingname holds when the
 * screen is created.
 */
package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.adapters.TrainingAdapter;

public class TrainingActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TrainingAdapter adapter;
    SharedPreferences pref;
    SearchView searchView;
    DatabaseHelper mDBHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(this);
        TextView headingTv = findViewById(R.id.title);
        headingTv.setText(GlobalStuffs.trainingname);
        // The full list returned by getTrainingData is handed to the adapter with no filtering.
        adapter = new TrainingAdapter(this, mDBHelper.getTrainingData());
        recyclerView = findViewById(R.id.recyclertrain);
        recyclerView.setAdapter(adapter);

    }


}
