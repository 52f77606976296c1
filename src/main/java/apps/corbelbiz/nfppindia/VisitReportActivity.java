/*
 * Lists the visit reports stored for the plot in GlobalStuffs.plot_Id and controls when a new one
 * may be added. onCreate sets up the views and the database helper once. onResume reloads the
 * history each time the screen comes back, so the list stays current after the add screen closes.
 * A tap on add first checks the last visit time against a same-day rule and an eight-hour rule,
 * then checks the device location mode. Only after both checks pass does it set the shared
 * GlobalStuffs flags and open VisitReportADDActivity.
 */
package apps.corbelbiz.nfppindia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.adapters.VisitReportHistAdapter;
import apps.corbelbiz.nfppindia.models.VisitReport;

import java.util.ArrayList;
import java.util.Calendar;

public class VisitReportActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences pref;
    DatabaseHelper mDatabaseHelper;

    RecyclerView recyclerView;
    /**
     * Created only in onResume; onClick uses its item count to decide whether the time checks
     * apply at all.
     */
    VisitReportHistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_report);

        pref = getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        TextView labelVisit=findViewById(R.id.title);
        labelVisit.setText("Visit Report");

        mDatabaseHelper = new DatabaseHelper(this);
        recyclerView = findViewById(R.id.recycler);

        findViewById(R.id.btadd).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only in onCreate, so each return to this screen rebuilds the
        // adapter from the database.
        ArrayList<VisitReport> dataset = mDatabaseHelper.getVisitReportHistory(GlobalStuffs.plot_Id);
        adapter = new VisitReportHistAdapter(this,dataset);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows msg in a cancellable dialog whose single OK button just dismisses it; the caller
     * returns right after, so nothing is started.
     */
    private void blockAddVR(String msg)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitReportActivity.this);
        alertDialogBuilder.setMessage(msg).setCancelable(
                true).setNegativeButton(
                        "OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.cancel();
                            }
                        });

        alertDialogBuilder.create().show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btadd)
        {
            //restriction for Same-Day and 8 hour interval
            if (adapter.getItemCount()>0)
            {
                String lastVisitDateTime = mDatabaseHelper.getVisitReportLastHistory(GlobalStuffs.plot_Id);
                // An empty string means no stored time was found, so both limits are skipped and
                // adding proceeds.
                if (!lastVisitDateTime.contentEquals(""))
                {
                    long lastVisitDateTimeVR=GlobalStuffs.string2dateTime(lastVisitDateTime).getTime();
                    // Any visit earlier on the current calendar day blocks a new one, however many
                    // hours have passed.
                    if (DateUtils.isToday(lastVisitDateTimeVR))
                    {
                        blockAddVR("Same day only single visit can be reported against a plot");
                        return;
                    }
                    long currentTime = Calendar.getInstance().getTime().getTime();
                    // 8 hours is 28,800,000 ms, which fits in an int. Example: a last visit at
                    // 22:00 and a tap at 04:00 the next day passes the same-day check but is
                    // blocked here, 6 hours being under 8.
                    long EightHoursMillis = 1000 * 60 * 60 * 8;
                    if ((currentTime) < (lastVisitDateTimeVR + EightHoursMillis))
                    {
                        blockAddVR("For the same plot minimum 8 hours difference required between 2 visits");
                        return;
                    }
                }
            }

            try {

                // getInt throws SettingNotFoundException when the setting is absent, which the
                // catch below reports. With location off, the user is sent to settings and must
                // tap add again afterwards.
                int location_mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                Log.e("LOCATION MODE", location_mode + "");
                if (location_mode == Settings.Secure.LOCATION_MODE_OFF) {
                    Toast.makeText(VisitReportActivity.this, "Pls enable GPS", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                } else {
                    GlobalStuffs.visitReport=true;
                    GlobalStuffs.viewVisitReport=false;
                    startActivity(new Intent(this,VisitReportADDActivity.class));
                }

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(VisitReportActivity.this, "Location Settings Not Found. Please Check/Enable GPS settings and permissions", Toast.LENGTH_SHORT).show();
            }



        }
    }
}
