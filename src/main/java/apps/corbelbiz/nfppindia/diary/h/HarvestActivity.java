package apps.corbelbiz.nfppindia.diary.h;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.IrrigationData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Harvest of the current farmer's plot: harvest done Yes ("10", with its date) or No, post harvest
 * practices implemented Yes (10) or No (20), and the plot's harvest records below, unsynced ones
 * deletable. harvestApplicationHistory hands the practices value over as "applied".
 */
public class HarvestActivity extends AppCompatActivity {
    DatabaseHelper mDBHelper;
    Spinner spinner, spinnerPhp;
    TextView datetv;
    Calendar show_cal = Calendar.getInstance();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_record);
        setTitle(R.string.diary_harvest);
        mDBHelper = new DatabaseHelper(this);
        ((TextView) findViewById(R.id.tvApplied)).setText(R.string.diary_harvest_done);
        findViewById(R.id.llPhp).setVisibility(View.VISIBLE);
        datetv = (TextView) findViewById(R.id.tvDate);
        datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(), this));
        datetv.setOnClickListener(v -> new DatePickerDialog(this, R.style.calender, (view, year, month, day) -> {
            show_cal.set(year, month, day);
            datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(), this));
        }, show_cal.get(Calendar.YEAR), show_cal.get(Calendar.MONTH), show_cal.get(Calendar.DAY_OF_MONTH)).show());
        String[] yesNo = {"Yes", "No"};
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, yesNo));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                datetv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerPhp = (Spinner) findViewById(R.id.spinnerPhp);
        spinnerPhp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, yesNo));
        list = (ListView) findViewById(R.id.list);
        findViewById(R.id.btOK).setOnClickListener(v -> {
            if (mDBHelper.insertHarvest(spinner.getSelectedItemPosition() == 0 ? "10" : "20", GlobalStuffs.date2DBstring(show_cal.getTime()),
                    spinnerPhp.getSelectedItemPosition() == 0 ? 10 : 20)) {
                Toast.makeText(this, R.string.success, Toast.LENGTH_SHORT).show();
                showHistory();
            } else
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
        });
        showHistory();
    }

    void showHistory() {
        final ArrayList<IrrigationData> items = mDBHelper.harvestApplicationHistory();
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return items.size();
            }

            public Object getItem(int position) {
                return items.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                final IrrigationData data = items.get(position);
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.row_diary, parent, false);
                ((TextView) convertView.findViewById(R.id.tvName)).setText(getString(R.string.diary_php_implemented) + ": "
                        + ("10".equals(data.getIrrigation_data_applied()) ? "Yes" : "No"));
                ((TextView) convertView.findViewById(R.id.tvDate)).setText(GlobalStuffs.string2dtString(data.getIrrigation_data_date(), HarvestActivity.this));
                View delete = convertView.findViewById(R.id.btDelete);
                delete.setVisibility("10".equals(data.getFlag()) ? View.VISIBLE : View.GONE);
                delete.setOnClickListener(v -> {
                    if (mDBHelper.deleteHarvest(data.getIrrigation_id())) {
                        Toast.makeText(HarvestActivity.this, R.string.diary_deleted, Toast.LENGTH_SHORT).show();
                        showHistory();
                    }
                });
                return convertView;
            }
        });
    }
}
