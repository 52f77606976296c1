package apps.corbelbiz.nfppindia.diary.f;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.R;

/**
 * Fertiliser diary of the stage in GlobalStuffs.stage_Id: the form above, the stage's entries
 * below. A tapped entry shows in diary_view in place of both until back is pressed.
 */
public class FertilizerApplicationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        setTitle(R.string.diary_fertilizer);
        View main = findViewById(R.id.diary_main);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> main.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.diary_add, new AddFertiliserApplicationFragment())
                    .add(R.id.diary_list, new FertilizerApplicationListFragment())
                    .commit();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.setVisibility(View.GONE);
        }
    }
}
