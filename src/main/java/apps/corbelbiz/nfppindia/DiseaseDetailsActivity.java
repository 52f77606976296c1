/*
 * Shows one crop pest or disease. The header first takes the name held in GlobalStuffs, then the
 * title, symptoms and preventive measures are overwritten from the first database row for the
 * saved crop. Image names from the helper fill a banner with its indicator hidden.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.models.CropPestDisease;
import apps.corbelbiz.nfppindia.slider.BannerLayout;

import java.util.ArrayList;

public class DiseaseDetailsActivity extends AppCompatActivity {

    TextView title, tvtitle, tvsymptoms, tvprevi_measures;

    DatabaseHelper mDatabaseHelper;
    SQLiteDatabase mDatabase;
    ArrayList<CropPestDisease> list = new ArrayList<>();
    SharedPreferences pref;
    BannerLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_details);
        pref = getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        mDatabaseHelper = new DatabaseHelper(this);
        title = findViewById(R.id.title);
        title.setText(GlobalStuffs.Crop_pest_disease_Name);
        tvtitle = findViewById(R.id.tvtitle);
        tvsymptoms = findViewById(R.id.tvsymptoms);
        tvprevi_measures = findViewById(R.id.tvpreve_measures);
        Log.d("ids DiseaseDetails", " " + GlobalStuffs.Crop_pest_disease_id);
        // Only list.get(0) is displayed. With an empty result, the header keeps the GlobalStuffs
        // name and the other text views keep their layout values.
        list = mDatabaseHelper.getPestDiseaseData(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        if (list.size() > 0) {
            setData();
        }

        ArrayList<String> listimages = mDatabaseHelper.getDiseaseDetailImages(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        banner = findViewById(R.id.banner_recycler);
        // The banner receives the image names rather than loaded bitmaps, passed as an array built
        // from the list.
        banner.initBannerImageViewWithImageName(listimages.toArray(new String[]{}));
        banner.setShowIndicator(false);
    }

    private void setData() {
        CropPestDisease row = list.get(0);
        title.setText(row.getPest_disease_name());
        tvtitle.setText(row.getPest_disease_name());
        tvsymptoms.setText(row.getCrop_pest_disease_symptoms());
        tvprevi_measures.setText(row.getCrop_pest_disease_preventive_measures());

    }
}
