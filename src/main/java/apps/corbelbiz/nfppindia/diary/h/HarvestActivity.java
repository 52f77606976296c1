package apps.corbelbiz.nfppindia.diary.h;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.diary.i.IrrigationActivity;
import apps.corbelbiz.nfppindia.models.IrrigationData;

import java.util.ArrayList;

/**
 * Harvest of the current farmer's plot: harvest done Yes ("10", with its date) or No, post harvest
 * practices implemented Yes (10) or No (20), and the plot's harvest records below, unsynced ones
 * deletable. harvestApplicationHistory hands the practices value over as "applied".
 */
public class HarvestActivity extends IrrigationActivity {
    Spinner spinnerPhp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.diary_harvest);
        ((TextView) findViewById(R.id.tvApplied)).setText(R.string.diary_harvest_done);
        findViewById(R.id.llPhp).setVisibility(View.VISIBLE);
        spinnerPhp = findViewById(R.id.spinnerPhp);
        spinnerPhp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Yes", "No"}));
    }

    @Override
    protected boolean save(String applied, String date) {
        return mDBHelper.insertHarvest(applied, date, spinnerPhp.getSelectedItemPosition() == 0 ? 10 : 20);
    }

    @Override
    protected ArrayList<IrrigationData> history() {
        return mDBHelper.harvestApplicationHistory();
    }

    @Override
    protected String rowName(IrrigationData data) {
        return getString(R.string.diary_php_implemented) + ": " + ("10".equals(data.getIrrigation_data_applied()) ? "Yes" : "No");
    }

    @Override
    protected boolean delete(IrrigationData data) {
        return mDBHelper.deleteHarvest(data.getIrrigation_id());
    }
}
