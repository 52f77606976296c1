/*
 * Records a Yes or No answer with a date and lists the earlier records for the same screen.
 * onCreate builds the form, wires the date picker and the OK button, then calls showHistory once.
 * Each successful save or delete calls showHistory again, which fetches the records afresh and
 * swaps in a new list adapter. The four protected hooks save, history, rowName and delete carry
 * all the table-specific work. HarvestActivity reuses the layout and flow by overriding them and
 * changing the labels after super.onCreate, which must run first because it sets the content view
 * and mDBHelper.
 */
package apps.corbelbiz.nfppindia.diary.i;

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
 * Irrigation of the stage in GlobalStuffs.stage_Id for the current farmer and plot: applied Yes
 * ("10", with its date) or No ("20"), and the stage's records below, unsynced ones deletable.
 * The harvest screen is the same form over its own records.
 */
public class IrrigationActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the first showHistory call; every hook reads the database through it,
     * so a subclass must not call a hook before super.onCreate.
     */
    protected DatabaseHelper mDBHelper;
    Spinner spinner;
    TextView datetv;
    /**
     * Starts at the moment the activity is created and changes only through the picker; it is not
     * reset after a save, so the next entry keeps the last date chosen.
     */
    Calendar show_cal = Calendar.getInstance();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_record);
        setTitle(R.string.diary_irrigation);
        mDBHelper = new DatabaseHelper(this);
        ((TextView) findViewById(R.id.tvApplied)).setText(R.string.diary_irrigation_applied);
        datetv = findViewById(R.id.tvDate);
        datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(), this));
        datetv.setOnClickListener(v -> new DatePickerDialog(this, R.style.calender, (view, year, month, day) -> {
            // The picker's month is zero-based like Calendar's, so it passes straight through;
            // picking 5 March gives month 2.
            show_cal.set(year, month, day);
            datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(), this));
        }, show_cal.get(Calendar.YEAR), show_cal.get(Calendar.MONTH), show_cal.get(Calendar.DAY_OF_MONTH)).show());
        spinner = findViewById(R.id.spinner);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Yes", "No"}));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only hides the date view; show_cal keeps its value, and the OK handler passes
                // that date to save for No as well.
                datetv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        list = findViewById(R.id.list);
        findViewById(R.id.btOK).setOnClickListener(v -> {
            // Spinner position 0 maps to "10" and position 1 to "20"; the date is converted with
            // date2DBstring for storage, not the display format shown on tvDate.
            if (save(spinner.getSelectedItemPosition() == 0 ? "10" : "20", GlobalStuffs.date2DBstring(show_cal.getTime()))) {
                Toast.makeText(this, R.string.success, Toast.LENGTH_SHORT).show();
                // The list is refreshed only on success; on failure it keeps its rows and the user
                // sees the retry message.
                showHistory();
            } else
                Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
        });
        showHistory();
    }

    protected boolean save(String applied, String date) {
        return mDBHelper.insertIrrigation(applied, date);
    }

    protected ArrayList<IrrigationData> history() {
        return mDBHelper.irrigationApplicationHistory(GlobalStuffs.plot_Id, GlobalStuffs.farmer_Id, GlobalStuffs.stage_Id);
    }

    protected String rowName(IrrigationData data) {
        return getString("10".equals(data.getIrrigation_data_applied()) ? R.string.diary_applied : R.string.diary_not_applied);
    }

    protected boolean delete(IrrigationData data) {
        return mDBHelper.deleteIrrigationData(data.getIrrigation_data_id());
    }

    void showHistory() {
        // The adapter works on this fetched list alone, so database changes reach the screen only
        // through another showHistory call.
        final ArrayList<IrrigationData> items = history();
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
                // A recycled row is rebound in full below, including the delete button's
                // visibility and listener, so it never keeps the state of the record it showed
                // before.
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.row_diary, parent, false);
                ((TextView) convertView.findViewById(R.id.tvName)).setText(rowName(data));
                ((TextView) convertView.findViewById(R.id.tvDate)).setText(GlobalStuffs.string2dtString(data.getIrrigation_data_date(), IrrigationActivity.this));
                View delete = convertView.findViewById(R.id.btDelete);
                delete.setVisibility("10".equals(data.getFlag()) ? View.VISIBLE : View.GONE);
                delete.setOnClickListener(v -> {
                    // When delete returns false nothing happens: no message and no refresh, so the
                    // row stays.
                    if (delete(data)) {
                        Toast.makeText(IrrigationActivity.this, R.string.diary_deleted, Toast.LENGTH_SHORT).show();
                        showHistory();
                    }
                });
                return convertView;
            }
        });
    }
}
