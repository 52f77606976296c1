/*
 * Shows the training categories from the local database in a RecyclerView, loaded once in onCreate
 * with no refresh on resume.
 */
package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.adapters.TrainingCategoryAdapter;

public class TrainingCategoryActivity extends AppCompatActivity {
    RecyclerView recycler_training;
    DatabaseHelper mDBHelper;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_category);
        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(this);
        TextView headingTv = findViewById(R.id.title);
        headingTv.setText("Training Category");

        recycler_training = findViewById(R.id.recycler_training);
        // The adapter is a local variable because nothing else in this activity refers to it after
        // it is attached.
        TrainingCategoryAdapter adapter = new TrainingCategoryAdapter(this, mDBHelper.getTrainingCategory());
        recycler_training.setAdapter(adapter);
    }
}
