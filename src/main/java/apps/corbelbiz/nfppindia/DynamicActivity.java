package apps.corbelbiz.nfppindia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.fragments.DynamicHistoryFragment;
import apps.corbelbiz.nfppindia.fragments.DynamicListFragment;

/**
 * One crop-management activity of a stage (GlobalStuffs.ActivityId, GlobalStuffs.stage_Id): the
 * form above, the saved batches below. A successful save in the form finishes this screen.
 */
public class DynamicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        setTitle(new DatabaseHelper(this).getActivityName(GlobalStuffs.ActivityId));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dynamic_add, new DynamicListFragment())
                    .add(R.id.dynamic_history, new DynamicHistoryFragment())
                    .commit();
        }
    }
}
