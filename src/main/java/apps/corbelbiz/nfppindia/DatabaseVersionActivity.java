/*
 * Prepares the per-crop SQLite database before the home screen opens. The database name comes from
 * the saved crop id; a missing file is copied in first, and the connection is opened through
 * DatabaseHelper. versionCheck compares the database's user_version with maxVersion. If the
 * database is current, it goes straight to HomeScreenActivity; if not, UpgradeDatabase applies
 * each pending schema step in its own transaction. A failed step shows the exception text and
 * stops automatic navigation. checkForceUpdate is a server round-trip that ends in versionCheck
 * when the server answers with success or cannot be reached.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseVersionActivity extends AppCompatActivity {

    DatabaseHelper mDBHelper;
    SQLiteDatabase mDatabase;
    ProgressBar progressbar;
    TextView tvprogress, tverror, tvnote;
    RelativeLayout rrbg;
    SharedPreferences pref;
    /**
     * Target schema version. versionCheck compares the database's user_version against it, and
     * each version needs its own `getVersion() < n` block in UpgradeDatabase that finally calls
     * setVersion(n).
     */
    int maxVersion = 2;
    int cmn_db_maxver = 0;
    /**
     * Set by the catch block of either upgrade step. It stops the later step and replaces
     * automatic navigation with tap-to-continue.
     */
    boolean haserror = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_version);
        pref = getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        progressbar = findViewById(R.id.progressbar);
        tvprogress = findViewById(R.id.tvprogress);
        tverror = findViewById(R.id.tverror);
        tvnote = findViewById(R.id.tvnote);
        rrbg = findViewById(R.id.rrbg);

        // The crop id falls back to "0" when none is saved. An empty database name skips copying,
        // opening and upgrading, and goes straight to the home screen.
        String dbname = GlobalStuffs.getDatabaseName(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        if (dbname.contentEquals("")) {
            NextActivity();
            return;
        }
        File filepath = new File(GlobalStuffs.getDatabasePath(dbname));
        Log.e("Database-> ", " " + dbname + " ->" + filepath);

        // The database is copied only when the file is absent, so an existing database is never
        // replaced. A failed copy only shows a toast, and the helper is still opened afterwards.
        if (!filepath.exists()) {
            if (GlobalStuffs.copyDatabase(this, dbname)) {
                Log.e("Database ", " " + pref.getString(GlobalStuffs.pref_crop_id, "0") + " " + dbname);
            } else {
                Toast.makeText(this, "Database copy Error", Toast.LENGTH_SHORT).show();
            }
        }
        mDBHelper = new DatabaseHelper(this);
        mDatabase = mDBHelper.getDatabase();

        // onCreate already runs on the UI thread, so runOnUiThread executes versionCheck
        // immediately rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                versionCheck();
            }
        });

    }

    /**
     * Reports true whenever the system has any active network info. It does not test whether a
     * server can actually be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    private void versionCheck() {
        // getVersion reads SQLite's user_version. A freshly copied database at 0 therefore runs
        // both upgrade steps.
        if (mDatabase.getVersion() >= maxVersion) {
            NextActivity();
        } else {
            UpgradeDatabase();
        }
    }

    private void NextActivity() {
        Intent it = new Intent(this, HomeScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK drops this activity from the back stack, so pressing
        // back on the home screen does not return here.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        overridePendingTransition(0, 0);
    }

    private void UpgradeDatabase() {
        tvnote.setText("Please wait we are upgrading the database");
        tvprogress.setText("0%");
        // Progress share per pending step. The integer division happens before boxing into a
        // Double: from version 0 it is 100/2 = 50.0, from version 1 it is 100/1 = 100.0. The
        // denominator is positive because this method runs only when the version is below
        // maxVersion.
        Double progr = Double.valueOf(100 / (maxVersion - mDatabase.getVersion()));
        Log.e("DATABASE VERSION1", "a " + mDatabase.getVersion() + " progr=" + progr);
        if (mDatabase.getVersion() < 1) {
            Cursor result = mDatabase.rawQuery("PRAGMA table_info(patch)", null);
            int numberRows = result.getCount();
            int patchName = 0;
            if (numberRows > 0) {
                result.moveToFirst();
                // look through every column of the table
                while (!result.isAfterLast()) {
                    String name = result.getString(result.getColumnIndex("name"));
                    if (name.contentEquals("patch_picture_name"))
                        patchName = 1;
                    result.moveToNext();
                }
            }
            result.close();
            // This column is added in its own transaction. A failure here is only printed: it does
            // not set haserror and does not change the version.
            if (patchName == 0) {
                mDatabase.beginTransaction();
                try {
                    mDatabase.execSQL("ALTER TABLE `patch` ADD `patch_picture_name` TEXT DEFAULT NULL;");
                    mDatabase.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    mDatabase.endTransaction();
                }
            }
            // The presence of packets_collected is treated as proof that the whole version-1 batch
            // below is already applied. In that case the batch, including setVersion(1), is
            // skipped, and the version stays 0 until step 2 sets it to 2.
            int packetsCollected = 0;
            Cursor disposeCursor = mDatabase.rawQuery("PRAGMA table_info(pesticide_data)", null);
            if (disposeCursor.getCount() > 0) {
                disposeCursor.moveToFirst();
                // look through every column of the table
                while (!disposeCursor.isAfterLast()) {
                    String name = disposeCursor.getString(disposeCursor.getColumnIndex("name"));
                    if (name.contentEquals("packets_collected"))
                        packetsCollected = 1;
                    disposeCursor.moveToNext();
                }
            }
            disposeCursor.close();
            if (packetsCollected == 0) {
                mDatabase.beginTransaction();
                try {
                    mDatabase.execSQL("ALTER TABLE `pesticide_data` ADD `packets_collected` TEXT DEFAULT NULL;");
                    mDatabase.execSQL("ALTER TABLE `pesticide_data` ADD `packets_disposed` TEXT DEFAULT NULL;");
                    mDatabase.execSQL("ALTER TABLE `pesticide_data` ADD `disposed_by` TEXT DEFAULT NULL;");

                    // The ALTER statements fail if a column already exists. Because
                    // setTransactionSuccessful is then never reached, every statement in this
                    // batch rolls back together.
                    mDatabase.execSQL("ALTER TABLE `crop` ADD `crop_yield_type` INTEGER DEFAULT 10;");
                    // CREATE TABLE IF NOT EXISTS makes the table creations repeatable without
                    // error, unlike the ALTERs above.
                    mDatabase.execSQL("CREATE TABLE IF NOT EXISTS `crop_yield` ( `crop_yield_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `crop_yield_crop_yield_category_id` INTEGER DEFAULT NULL, `crop_yield_value` TEXT DEFAULT '0.00', `crop_yield_crop_id` INTEGER DEFAULT NULL, `crop_yield_stage` INTEGER DEFAULT '10');");
                    mDatabase.execSQL("CREATE TABLE IF NOT EXISTS `crop_yield_category` (`crop_yield_category_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,`crop_yield_category_name` TEXT,`crop_yield_category_stage` INTEGER  DEFAULT 10);");
                    mDatabase.execSQL("CREATE TABLE IF NOT EXISTS `plot_area` ( `plot_area_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `plot_area_plot_id` TEXT DEFAULT NULL, `plot_area_farmer_id` INTEGER DEFAULT NULL, `plot_areacrop_yield_category_id` INTEGER DEFAULT NULL, `plot_area_plot_area` TEXT NOT NULL, `plot_area_crop_id` INTEGER DEFAULT NULL, `plot_area_season_id` INTEGER DEFAULT NULL, `flag` INTEGER DEFAULT NULL);");

                    Log.d("v1", "packets_collected,packets_disposed,disposed_by");
                    // The version is bumped inside the transaction, so it commits or rolls back
                    // together with the schema changes.
                    mDatabase.setVersion(1);
                    mDatabase.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The exception text is shown on screen, and the flag prevents step 2 and the
                    // automatic move to the home screen.
                    tverror.setText(ex.toString());
                    haserror = true;
                } finally {
                    mDatabase.endTransaction();
                }
            }
            // Shows only the step-1 share, for example 50% when starting from version 0.
            tvprogress.setText((int) (progr * 1) + "%");
        }
        // After a step-1 failure the method returns here. The error text stays on screen, and
        // neither navigation nor the tap listener is set up.
        if (haserror)
            return;
        // Step 2 uses only CREATE TABLE IF NOT EXISTS, so re-running it on a database that already
        // has these tables only bumps the version.
        if (mDatabase.getVersion() < 2) {
            mDatabase.beginTransaction();
            try {
                mDatabase.execSQL("CREATE TABLE IF NOT EXISTS `package_of_practice` (  `package_of_practice_id` INTEGER NOT NULL,  `package_of_practice_crop_id` INTEGER DEFAULT NULL,  `package_of_practice_crop_management_practice_id` INTEGER DEFAULT NULL,  `package_of_practice_from_date` TEXT DEFAULT NULL,  `package_of_practice_to_date` TEXT DEFAULT NULL,  `package_of_practice_name` TEXT DEFAULT NULL,  `package_of_practice_short_note` TEXT DEFAULT NULL,  `package_of_practice_detailed_note` TEXT DEFAULT NULL,  `package_of_practice_stage` INTEGER DEFAULT '10');");
                mDatabase.execSQL("CREATE TABLE IF NOT EXISTS `package_of_practice_doc` (  `package_of_practice_doc_id` INTEGER NOT NULL,  `package_of_practice_doc_crop_id` INTEGER DEFAULT NULL,  `package_of_practice_doc_version` TEXT DEFAULT NULL,  `package_of_practice_doc_name` TEXT DEFAULT NULL,  `package_of_practice_doc_stage` INTEGER DEFAULT '10')");
                mDatabase.execSQL("CREATE TABLE IF NOT EXISTS `training_category` (  `training_category_id` INTEGER NOT NULL,  `training_category_name` TEXT DEFAULT NULL,  `training_category_stage` INTEGER DEFAULT '10')");
                mDatabase.execSQL("CREATE TABLE IF NOT EXISTS `training` (  `training_id` INTEGER NOT NULL,  `training_crop_id` INTEGER DEFAULT NULL,  `training_training_category_id` INTEGER DEFAULT NULL,  `training_title` TEXT DEFAULT NULL,  `training_description` TEXT DEFAULT NULL,  `training_name` TEXT DEFAULT NULL,  `training_type` INTEGER DEFAULT NULL,  `training_stage` INTEGER DEFAULT '10')");

                mDatabase.setVersion(2);

                mDatabase.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                tverror.setText(ex.toString());
                haserror = true;
            } finally {
                mDatabase.endTransaction();
            }
        }
        Log.e("DATABASE VERSION", "b " + mDatabase.getVersion());
        mDatabase.close();

        if (!haserror) {
            NextActivity();
        } else {
            // After a step-2 failure, the user can still reach the home screen by tapping the
            // background.
            rrbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NextActivity();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // force close the app when the user presses back
        System.exit(0);
    }

    /**
     * POSTs the token and app version. A true status or any Volley error (timeout, no network)
     * proceeds to versionCheck, so only an explicit false status holds the user on this screen.
     */
    private void checkForceUpdate() {
        tvnote.setText("Checking app Update.....");
        tvprogress.setText("");
        String forceupdateurl = GlobalStuffs.forceupdateurl;

        Log.d("cat", "urlLogin" + forceupdateurl);
        StringRequest forceUpdateRequest = new StringRequest(Request.Method.POST, forceupdateurl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("response", " " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                versionCheck();
                            } else {
                                // An invalid-token reply is handed to GlobalStuffs.InValidToken
                                // with the saved token and crop name. Any other unrecognised
                                // message is only toasted, and no navigation follows.
                                if (jsonObject.getString("msg").contentEquals(GlobalStuffs.invalid_token)) {
                                    GlobalStuffs.InValidToken(DatabaseVersionActivity.this, pref.getString(GlobalStuffs.pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));

                                } else if (jsonObject.getString("msg").contentEquals(GlobalStuffs.update_app_block)) {
                                    // A blocked-version reply shows the update button, which opens
                                    // the store, hides the spinner, and shows the installed
                                    // version name.
                                    findViewById(R.id.btupdate).setVisibility(View.VISIBLE);
                                    findViewById(R.id.btupdate).setOnClickListener(v -> GlobalStuffs.openPlaystore(DatabaseVersionActivity.this));
                                    progressbar.setVisibility(View.GONE);
                                    tvnote.setText(getResources().getString(R.string.app_block_msg));
                                    tvprogress.setText("v" + BuildConfig.VERSION_NAME);
                                } else
                                    Toast.makeText(DatabaseVersionActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("pat", "erorr" + e);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("SendPatch", "error");
                error.printStackTrace();
                versionCheck();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", pref.getString(GlobalStuffs.pref_token, ""));
                // A "0" is appended to the version code as text, so a VERSION_CODE of 12 is sent
                // as "120".
                params.put("version_code", String.valueOf(BuildConfig.VERSION_CODE) + "0");
                params.put("version_type", String.valueOf(10));
                Log.d("params", " " + params.toString());

                return params;
            }
        };

        // The 5000 ms timeout, one retry and a backoff multiplier of 1.0 mean at most two attempts
        // of 5 seconds each.
        forceUpdateRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(forceUpdateRequest, "api");
    }
}
