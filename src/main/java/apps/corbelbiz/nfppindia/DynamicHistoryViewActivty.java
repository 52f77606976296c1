/*
 * Titles the screen with the name of the activity in GlobalStuffs.ActivityId and places
 * DynamicHistoryViewFragment straight into the window content, with no layout of its own.
 */
package apps.corbelbiz.nfppindia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.fragments.DynamicHistoryViewFragment;

/**
 * One saved batch (GlobalStuffs.ActivityBatchID) of the activity in GlobalStuffs.ActivityId.
 */
public class DynamicHistoryViewActivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(new DatabaseHelper(this).getActivityName(GlobalStuffs.ActivityId));
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DynamicHistoryViewFragment())
                    .commit();
        }
    }
}
