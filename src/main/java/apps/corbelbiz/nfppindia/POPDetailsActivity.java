/*
 * Shows one package of practice. The first record from DatabaseHelper.getPOPDetails supplies the
 * screen title, heading, date range and detailed note. The image names from getPOPImages fill a
 * banner slider with its page indicator turned off. When no record exists, the title stays POP
 * DETAILS and the other text views keep their layout contents.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.models.PackageOfPractice;
import apps.corbelbiz.nfppindia.slider.BannerLayout;

import java.util.ArrayList;

public class POPDetailsActivity extends AppCompatActivity {

    DatabaseHelper mDBHelper;
    ArrayList<PackageOfPractice> packageOfPractices = new ArrayList<PackageOfPractice>();
    SharedPreferences pref;
    BannerLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_details);
        pref = getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        TextView title = findViewById(R.id.title);
        title.setText("POP DETAILS");

        TextView tvtitle = findViewById(R.id.tvtitle);
        TextView tvsubtitle = findViewById(R.id.tvsubtitle);
        TextView tvnote = findViewById(R.id.tvnote);


        mDBHelper = new DatabaseHelper(this);
        packageOfPractices = mDBHelper.getPOPDetails();
        if (packageOfPractices.size() > 0) {
            PackageOfPractice model = packageOfPractices.get(0);
            title.setText(model.getPackage_of_practice_name());
            tvtitle.setText(model.getPackage_of_practice_name());
            // Both dates are formatted by GlobalStuffs.date2stringPOP and joined as "from - to".
            tvsubtitle.setText(GlobalStuffs.date2stringPOP(model.getFromdate(), this) + " - " + GlobalStuffs.date2stringPOP(model.getTodate(), this));
            tvnote.setText(packageOfPractices.get(0).getPackage_of_practice_detailed_note());
        }
        ArrayList popImages = mDBHelper.getPOPImages();

        banner = findViewById(R.id.banner_recycler);
        // toArray into a String[] requires every entry returned by getPOPImages to be a String.
        banner.initBannerImageViewWithImageName((String[]) popImages.toArray(new String[0]));
        banner.setShowIndicator(false);
    }


}
