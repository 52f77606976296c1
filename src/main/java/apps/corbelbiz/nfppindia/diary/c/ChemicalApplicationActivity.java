package apps.corbelbiz.nfppindia.diary.c;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.R;

/**
 * Chemical diary of the stage in GlobalStuffs.stage_Id: the form above, the stage's entries
 * below. A tapped entry shows in diary_view in place of both until back is pressed.
 */
public class ChemicalApplicationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        setTitle(R.string.diary_chemical);
        View main = findViewById(R.id.diary_main);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> main.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.diary_add, new AddChemicalApplicationFragment())
                    .add(R.id.diary_list, new ChemicalApplicationListFragment())
                    .commit();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.setVisibility(View.GONE);
        }
    }
}
