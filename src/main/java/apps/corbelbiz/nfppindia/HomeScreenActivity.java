package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import apps.corbelbiz.nfppindia.adapters.CustomGrid;
import apps.corbelbiz.nfppindia.models.CommonCrops;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.Patch;
import apps.corbelbiz.nfppindia.models.ReversePatchMaster;
import apps.corbelbiz.nfppindia.qrcode.barscan.CaptureActivity;
import apps.corbelbiz.nfppindia.volley.Fileupload;
import apps.corbelbiz.nfppindia.volley.VolleyMultipartRequest;
import apps.corbelbiz.nfppindia.volley.VolleySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static apps.corbelbiz.nfppindia.GlobalStuffs.InValidToken;
import static apps.corbelbiz.nfppindia.GlobalStuffs.crop_id;
import static apps.corbelbiz.nfppindia.GlobalStuffs.getAllCommonCrops;
import static apps.corbelbiz.nfppindia.GlobalStuffs.imagepath;
import static apps.corbelbiz.nfppindia.GlobalStuffs.invalid_token;
import static apps.corbelbiz.nfppindia.GlobalStuffs.isNetworkConnected;
import static apps.corbelbiz.nfppindia.GlobalStuffs.patchCountURL;
import static apps.corbelbiz.nfppindia.GlobalStuffs.patch_fix;
import static apps.corbelbiz.nfppindia.GlobalStuffs.pref_crop_id;
import static apps.corbelbiz.nfppindia.GlobalStuffs.pref_token;

/**
 * Also acts as the grid's click listener, so onItemClick receives taps on the menu tiles.
 */
public class HomeScreenActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Preferences under GlobalStuffs.pref_name. The crop id, token and season read from here
     * decide which database file and which server account every request uses.
     */
    SharedPreferences pref;
    GridView grid;
    AlertDialog alertlogindialog;
    /**
     * Ids to download, in order. The first patchsize[0] entries come from getPatchCounturl and the
     * next patchsize[1] from getUserSpecificTableRowsIds. It starts empty, so
     * CheckDownloadPatch("C") goes straight to checkImages when neither list arrived.
     */
    int[] patch_array = new int[]{};
    /**
     * Set to true by checkFirstTimePatch when no last patch id is stored, meaning a full first
     * download. BlockAccessValidation then keeps the dialog uncancelable, and checkImages fetches
     * every referenced image instead of only patch pictures.
     */
    boolean isReversePatch = false;
    DatabaseHelperReverse mDBHelperreverse;
    String[] web = GS.web;
    int[] imageId = GS.imageId;
    /**
     * patchsize[0] and patchsize[1] hold the sizes of the two id groups in patch_array.
     * getPatchurl and downloadUserSpecificTableRowPatch compare pos against them to know which
     * group pos is in and when both are done.
     */
    int[] patchsize = new int[5];
    /**
     * Cursor into patch_array during patch download, reset to 0 when that stage ends.
     * preparepostpatch and the post-patch callbacks reuse it as the count of patches already sent
     * during sync.
     */
    int pos = 0;
    /**
     * Guards the spinner listener; setSpinner sets it to true each time it rebuilds the adapter.
     */
    boolean load = true;
    CustomGrid adapter;
    /**
     * Running total of row ids listed by getTableRowsIds, used as the progress maximum.
     * prepareGetPatch overwrites it with the pending-row count from the database.
     */
    int totalcount = 0;
    DatabaseHelper mDBHelper;
    /**
     * Reverse database handle kept across the chained getTableRowsIds calls. The transaction begun
     * for type 20 stays open on it until type 10 commits or an error ends it.
     */
    SQLiteDatabase mDatabase;
    /**
     * Index into the current ReversePatchMaster id list: the next row id that
     * downloadTableRowPatch will request.
     */
    int position = 0;
    /**
     * Maximum number of ids sent in one batch request, by both row-download methods.
     */
    int limit = 50;
    /**
     * Language id passed to the last-patch-id lookups and updates; it is never changed from "0" in
     * this class.
     */
    String langId = "0";
    ProgressDialog progressdialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppCompatActivity _activity = this;
    /**
     * Lets checkImages request a patch fix, which it does only for crop id "1" once a last patch
     * id exists.
     */
    boolean patch_fix_enabled = true;
    boolean isRefreshPic = false;
    /**
     * Holds the current image task so checkImages can see whether one is still running and avoid
     * starting a second.
     */
    DownloadImage downloadImage;

    /**
     * Set by the first back press and cleared 2.5 s later; only a second press inside that window
     * reaches super.onBackPressed.
     */
    Boolean doubleBackToExitPressedOnce = false;

    /**
     * Copies the bundled database for the stored crop into place only when the target file is
     * missing, so an existing database is never replaced. An empty name from getDatabaseName means
     * no database belongs to that crop, and the method returns without doing anything.
     */
    private void copyDatabase() {
        String DB_NAME = GlobalStuffs.getDatabaseName(pref.getString(pref_crop_id, "0"));
        if (DB_NAME.contentEquals("")) return;
        File file = new File(GlobalStuffs.getDatabasePath(DB_NAME));
        Log.e("Database-> ", " " + DB_NAME + " ->" + file);
        if (!file.exists()) {
            if (GlobalStuffs.copyDatabase(this, DB_NAME)) {
                Log.e("Database ", " " + pref.getString(pref_crop_id, "0") + " " + DB_NAME);
            } else {
                Toast.makeText(this, "Database copy Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        // Stores the saved crop id in GlobalStuffs before the database is copied and the helpers
        // are built. It falls back to "0" when no crop was ever chosen.
        GlobalStuffs.setCropId(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        copyDatabase();
        BG.setWorkManagerPeriodic(this, true);
        mDBHelperreverse = new DatabaseHelperReverse(this);
        mDBHelper = new DatabaseHelper(this);
        ((TextView) findViewById(R.id.tvStaffName)).setText(pref.getString(GlobalStuffs.prefUsedName, ""));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        TextView title = findViewById(R.id.title);

        title.setTextColor(Color.WHITE);
        title.setText(getResources().getString(R.string.app_name_login));
        grid = findViewById(R.id.gridHome);
        adapter = new CustomGrid(_activity, web, imageId);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // imagepath must be set before any image download. DownloadImage writes into imagepath but
        // checks existence in getNewImageDirectory, and here both point at the same folder.
        GlobalStuffs.imagepath = GlobalStuffs.getNewImageDirectory(this).getPath();

        // Online start: show the patch dialog, then run the patch chain. versionCheck may rebuild
        // the patch table first, and whichever value it returns, startPatchCheck follows.
        if (GlobalStuffs.isNetworkConnected(_activity)) {
            CreateProgressDialog();
            if (versionCheck()) {
                startPatchCheck();
            } else {
                startPatchCheck();
            }
        } else {
            // Offline, no patching runs at all; only the crop yield type is cached from the local
            // database so screens opened later can read it from preferences.
            setCropYieldType();
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            Log.e("File", GlobalStuffs.getImageDirectory(this).getPath());
        }
        // Version text and crop spinner are set up on both branches, right away; the network chain
        // keeps running in its callbacks.
        setVersion();
        setSpinner();

    }

    /**
     * Builds the crop spinner from the crops saved for the stored season, plus a trailing "Add
     * Crop" entry. It runs again after a login or a cancelled login dialog, so the list and the
     * selection always reflect the stored crop.
     */
    private void setSpinner() {
        // Loading spinner data from database
        Log.d("CROPSCROPS", pref.getString(GlobalStuffs.pref_crop_name, "?") + " " + pref.getString(GlobalStuffs.pref_crop_id, "?") + " " + pref.getString(GlobalStuffs.pref_token, "?"));
        // Reset on every rebuild, so the selection callback caused by the new adapter is skipped
        // again.
        load = true;
        AppCompatSpinner spinner = findViewById(R.id.spinnercrop);
        ArrayList list = getAllCommonCrops(pref.getString(GlobalStuffs.pref_season_id, "0"));
        // One slot more than the crop count, so index list.size() always means "Add Crop".
        String array_crops[] = new String[list.size() + 1];
        // This local pos shadows the field. It stays 0, the first crop, if no crop id matches the
        // stored one; if ids repeat, the last match wins.
        int pos = 0;
        for (int i = 0; i < list.size(); i++) {
            array_crops[i] = ((CommonCrops) list.get(i)).getCrops_name();
            if (((CommonCrops) list.get(i)).getCrops_id().contentEquals(pref.getString(GlobalStuffs.pref_crop_id, "0"))) {
                pos = i;
            }
        }
        array_crops[list.size()] = "Add Crop";
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, array_crops);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        // Preselects the stored crop. With an empty list, the only item is "Add Crop" at index 0.
        spinner.setSelection(pos);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The shown item is recoloured white on every selection, including the skipped
                // first one.
                TextView tvSpinner = (TextView) adapterView.getChildAt(0);
                if (tvSpinner != null) {
                    tvSpinner.setTextColor(Color.WHITE);
                }
                // Skips the callback Android fires for the initial selection. Without this, every
                // visit would write the same crop and restart the app through Splash.
                if (load) {
                    load = false;
                    return;
                }
                if (position == list.size()) {
                    // Last entry is "Add Crop"
                    LoginAlert();
                    return;
                }
                // Switching crop copies the crop's id, name, token, user and season into
                // preferences. commit writes them synchronously, so Splash, started next, already
                // reads the new crop.
                CommonCrops obj = (CommonCrops) list.get(position);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(GlobalStuffs.pref_crop_id, obj.getCrops_id());
                editor.putString(GlobalStuffs.pref_crop_name, obj.getCrops_name());
                editor.putString(GlobalStuffs.pref_token, obj.getCrops_token());
                editor.putString(GlobalStuffs.prefUsedId, obj.getCrops_userid());
                editor.putString(GlobalStuffs.prefUsedName, obj.getCrops_user_name());
                editor.putString(GlobalStuffs.pref_season_id, obj.getCrops_season_id());
                mFirebaseAnalytics.setUserId(obj.getCrops_userid());
                editor.commit();
                Intent intent = new Intent(_activity, Splash.class);
                // NEW_TASK with CLEAR_TASK removes this activity and the rest of the task, so the
                // app starts over for the chosen crop.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the login dialog used to add a crop. OK checks username, password and key in that
     * order and stops at the first empty field with a toast. Otherwise it disables itself and
     * calls login with the device's ANDROID_ID; login enables the button again on any failure.
     */
    private void LoginAlert() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.custom_login, null);
        dialogBuilder.setView(dialogView);

        EditText etUsername = dialogView.findViewById(R.id.etUsername);
        EditText etPassword = dialogView.findViewById(R.id.etPassword);
        EditText etKey = dialogView.findViewById(R.id.etKey);
        final Button btOK = dialogView.findViewById(R.id.btOK);

        btOK.setOnClickListener(view -> {
            if (etUsername.getText().toString().contentEquals("")) {
                Toast.makeText(_activity, "Please enter username", Toast.LENGTH_SHORT).show();
            } else if (etPassword.getText().toString().contentEquals("")) {
                Toast.makeText(_activity, "Please enter password", Toast.LENGTH_SHORT).show();
            } else if (etKey.getText().toString().contentEquals("")) {
                Toast.makeText(_activity, "Please enter key", Toast.LENGTH_SHORT).show();
            } else {
                String deviceId = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Disabled before the request so repeated taps cannot send several logins while
                // one is pending.
                btOK.setEnabled(false);
                login(etUsername.getText().toString(), etPassword.getText().toString(), etKey.getText().toString(), deviceId, btOK);
            }

        });
        alertlogindialog = dialogBuilder.create();
        alertlogindialog.show();
        // Cancelling rebuilds the spinner, which moves the selection off "Add Crop" back to the
        // stored crop. load is set again, so this causes no restart.
        alertlogindialog.setOnCancelListener(dialog -> setSpinner());
    }

    /**
     * Sends the credentials, key, device id and the static GlobalStuffs.crop_id as URL query
     * parameters in a POST with no body. On status true, each entry in info is a crop: its bundled
     * database is copied if missing and a Crop row is inserted into that crop's database. A
     * CommonCrops record with the returned token, user and season is then saved, and the spinner
     * is rebuilt.
     */
    public void login(String username, String password, String key, String deviceId, Button ok) {
        progressdialog = new ProgressDialog(_activity);
        // Non-cancelable, so the user waits for the reply; each failure path hides it again.
        progressdialog.setCancelable(false);
        progressdialog.setIndeterminate(true);
        progressdialog.setMessage("Logging......");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setTitle("");
        progressdialog.show();
        String urlLogin = GlobalStuffs.licenceURL + "&key=" + key + "&device_id=" + deviceId + "&username=" + username + "&user_password=" + password + "&crop_id=" + crop_id;
        Log.d("cat", "URL" + GlobalStuffs.licenceURL);


        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.POST, urlLogin, null, response -> {
                    Log.d("cat", "URL" + GlobalStuffs.licenceURL + "  response>>>>>>>>>>>>" + response.toString());


                    try {
                        response.toString();
                        if (response.getBoolean("status")) {
                            JSONArray jsonArray = response.getJSONArray("info");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // This local crop_id shadows the static import for the rest of the
                                // loop body, so each pass works on the crop returned in that
                                // entry.
                                String crop_id = jsonObject.getString("crop_id");
                                String DB_NAME = GlobalStuffs.getDatabaseName(crop_id);
                                File dbfile = new File(GlobalStuffs.getDatabasePath(GlobalStuffs.getDatabaseName(crop_id)));
                                if (!dbfile.exists()) {
                                    if (GlobalStuffs.copyDatabase(_activity, DB_NAME)) {
                                        Log.e("Database ", " " + GlobalStuffs.crop_id + " " + DB_NAME);
                                    } else {
                                        Toast.makeText(_activity, "Database copy Error", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                Crop crop = new Crop();
                                crop.setCrop_id(crop_id);
                                crop.setCrop_name(jsonObject.getString("crop_name"));
                                crop.setCrop_yield_str(jsonObject.getString("yield"));
                                // New crops are stored with stage "10" and flag "10".
                                crop.setCrop_stage("10");
                                crop.setCrop_area_unit(jsonObject.getString("area_unit"));
                                crop.setFlag("10");

                                // Opened read-write through Context.getDatabasePath; if opening
                                // throws, only the stack trace is printed.
                                File file = getDatabasePath(GlobalStuffs.getDatabaseName(crop_id));
                                SQLiteDatabase db = null;
                                try {
                                    db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                if (!new DatabaseHelper(_activity).insertCrop(crop, db)) {
                                    Toast.makeText(_activity, "Error on inserting Crop Details", Toast.LENGTH_SHORT).show();
                                }
                                CommonCrops obj = new CommonCrops();
                                obj.setCrops_id(crop.getCrop_id());
                                obj.setCrops_name(crop.getCrop_name());
                                obj.setCrops_token(jsonObject.getString("token"));
                                obj.setCrops_user_name(jsonObject.getString("name"));
                                obj.setCrops_userid(jsonObject.getString("userid"));
                                obj.setCrops_season_id(jsonObject.getString("season_id"));

                                // Saved under the season the server returned, which is the season
                                // setSpinner filters by once it is written to pref_season_id.
                                GlobalStuffs.InsertCommonCrops(obj, obj.getCrops_season_id());
                                // Closing the dialogs, rebuilding the spinner and the success
                                // toast all sit inside the loop, so with several crops they run
                                // once per entry.
                                progressdialog.cancel();
                                if (alertlogindialog != null && alertlogindialog.isShowing()) {
                                    alertlogindialog.cancel();
                                }
                                setSpinner();

                                Toast.makeText(_activity, "Successfully  logged in....", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A false status re-enables OK and shows the server's msg; the login
                            // dialog stays open for another try.
                            ok.setEnabled(true);
                            progressdialog.hide();
                            Toast.makeText(_activity, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("pat", "erorr" + e);
                        progressdialog.hide();
                        ok.setEnabled(true);
                    }
                }, error -> {
                    VolleyLog.d("cat", "Error: " + error.getMessage());
                    progressdialog.hide();
                    ok.setEnabled(true);
                    Toast.makeText(_activity, "Please Check Internet Connectivity", Toast.LENGTH_SHORT).show();
                });
        // 3 s timeout and no retries, so a slow login reaches the error handler quickly.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void setVersion() {
        Log.e("SETVERSION", BG.isInProgress + " is in Progress ");
        ((TextView) findViewById(R.id.tvversion)).setText(BuildConfig.VERSION_NAME);
    }

    /**
     * Posts device and version details and applies any database steps in the reply. With status
     * true, each entry of db has a version: while the reverse database reports version 1, its
     * create.main statements run; otherwise its alter.main statements run. The first failing step
     * stops the loop and prints the version, the step type and the error in the dialog. Only when
     * every step succeeds does the patch chain start through checkFirstTimePatch.
     */
    private void checkForceUpdate() {
        String forceupdateurl = GlobalStuffs.forceupdateurl;
        Log.d("cat", "urlLogin" + forceupdateurl);

        // Request a string response from the provided URL.
        StringRequest request = new StringRequest(Request.Method.POST, forceupdateurl,
                response1 -> {
                    Log.d("response", " " + response1);
                    try {

                        JSONObject response = new JSONObject(response1);


                        if (response.getBoolean("status")) {

                            boolean executeFunction = true;
                            if (!response.isNull("db")) {
                                JSONArray upgrade = response.getJSONArray("db");

                                for (int i = 0; i < upgrade.length(); i++) {
                                    JSONObject obj = upgrade.getJSONObject(i);
                                    int version = obj.getInt("version");
                                    // getDatabaseVersion is read again for each entry, so the
                                    // create-or-alter choice is made per step.
                                    if (mDBHelperreverse.getDatabaseVersion() == 1) {
                                        if (!obj.isNull("create")) {
                                            JSONObject create = obj.getJSONObject("create");
                                            if (!create.isNull("main")) {
                                                JSONArray createItems = create.getJSONArray("main");
                                                if (!mDBHelperreverse.upgradeDatabase(createItems, version)) {
                                                    executeFunction = false;
                                                    progressdialog.setCancelable(false);
                                                    progressdialog.setMessage("Error DB Upgrade, ver:" + version + ";type:Create" + GlobalStuffs.Error_Message_pos + ";" + GlobalStuffs.Error_Message_msg);
                                                    break;
                                                }
                                            }
                                        }
                                    } else {

                                        if (!obj.isNull("alter")) {
                                            JSONObject alter = obj.getJSONObject("alter");
                                            if (!alter.isNull("main")) {
                                                JSONArray alterItems = alter.getJSONArray("main");
                                                if (!mDBHelperreverse.upgradeDatabase(alterItems, version)) {
                                                    executeFunction = false;
                                                    progressdialog.setCancelable(false);
                                                    progressdialog.setMessage("Error DB Upgrade, ver:" + version + ";type:Alter" + GlobalStuffs.Error_Message_pos + ";" + GlobalStuffs.Error_Message_msg);
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            if (executeFunction) {
                                checkFirstTimePatch();
                            }
                        } else {
                            // Status false: an invalid token goes to InValidToken;
                            // update_app_block shows a non-cancelable dialog whose OK opens the
                            // store and finishes the activity. Any other msg is shown in the
                            // progress dialog, which becomes cancelable.
                            if (response.getString("msg").contentEquals(invalid_token)) {
                                InValidToken(_activity, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                            } else if (response.getString("msg").contentEquals(GlobalStuffs.update_app_block)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenActivity.this);
                                builder.setTitle(getResources().getString(R.string.app_update_required));
                                builder.setMessage(getResources().getString(R.string.app_block_msg));
                                builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, id) -> {
                                    dialog.dismiss();
                                    GlobalStuffs.openPlaystore(_activity);
                                    finish();
                                });

                                builder.setCancelable(false);
                                builder.create().show();
                            } else {
                                progressdialog.setMessage(response.getString("msg"));
                                progressdialog.setCancelable(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        HandleExceptions();
                    }
                }, error -> error.printStackTrace()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", pref.getString(pref_token, ""));
                params.put("app_version", BuildConfig.VERSION_NAME);
                // Sends the current reverse database version, which the server can use to decide
                // which db steps to return.
                params.put("database_version", String.valueOf(mDBHelperreverse.getDatabaseVersion()));
                params.put("device_type", "10");
                params.put("device_model", android.os.Build.BRAND + "," + android.os.Build.MODEL);
                params.put("os_version", android.os.Build.VERSION.RELEASE);
                params.put("language", pref.getString(GlobalStuffs.pref_language_id, "0"));
                Log.d("params", " " + params.toString());
                return params;
            }
        };
        // 5 s timeout, one retry, backoff multiplier 1, so the retry uses the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        AppController.getInstance().addToRequestQueue(request, "api");
    }


    /**
     * Decides whether the user may dismiss the progress dialog after a patch error. During a first
     * full download (isReversePatch), it stays up: block false asks for an internet connection,
     * and block true toasts a request to contact support. Otherwise the dialog becomes cancelable
     * and the home screen is usable again.
     */
    private void BlockAccessValidation(boolean block) {
        if (isReversePatch) {
            progressdialog.setCancelable(false);
            if (!block) {
                progressdialog.setMessage("\nPlease Connect to Internet and complete the Patch");
            } else {
                Toast.makeText(this, "Please Contact Support to resolve this Error", Toast.LENGTH_LONG).show();
            }
        } else {
            progressdialog.setCancelable(true);
        }

    }

    /**
     * Creates and shows the one dialog shared by the patch chain, image download, sync and
     * uploads. It is indeterminate with max 0 until a step knows its total, and non-cancelable
     * from the start.
     */
    public void CreateProgressDialog() {
        progressdialog = new ProgressDialog(_activity);

        progressdialog.setIndeterminate(true);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setCancelable(false);
        progressdialog.setTitle(getResources().getString(R.string.patching));
        progressdialog.setMessage("\n\n" + getResources().getString(R.string.its_loading));
        progressdialog.setMax(0);
        progressdialog.show();
    }

    /**
     * Start of the patch chain after start-up; all further work happens in checkFirstTimePatch and
     * the callbacks it triggers.
     */
    private void startPatchCheck() {
        checkFirstTimePatch();
    }

    /**
     * Fetches one SQL statement and runs it on the reverse database in a transaction, storing
     * patch_fix in preferences if it runs. A missing, empty or literal "null" query does nothing.
     * A network error restarts the whole patch chain through checkFirstTimePatch.
     */
    private void getPatchFix() {
        String getPatchFixURL = GlobalStuffs.getPatchFixURL + "&token=" + pref.getString(pref_token, "");
        Log.d("getPatchFix", "-> " + getPatchFixURL);
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getPatchFixURL, jsonObject,
                response -> {
                    Log.d("response", " " + response);
                    try {
                        if (response.getBoolean("status")) {
                            String query = response.getString("query");
                            if (query != null && !query.contentEquals("") && !query.contentEquals("null")) {
                                SQLiteDatabase mDatabase = mDBHelperreverse.getDatabase();

                                try {
                                    mDatabase.beginTransaction();
                                    mDatabase.execSQL(query);
                                    mDatabase.setTransactionSuccessful();
                                    pref.edit().putInt(GlobalStuffs.pref_patch_fix, patch_fix).apply();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // If execSQL threw, setTransactionSuccessful was skipped, so this
                                // rolls the statement back and pref_patch_fix stays unchanged.
                                mDatabase.endTransaction();
                                mDatabase.close();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("pat", "erorr" + e);
                    }
                }, error -> {
            error.printStackTrace();
            checkFirstTimePatch();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        AppController.getInstance().addToRequestQueue(request, "api");

    }

    /**
     * Chooses where the chain starts. With a last patch id stored for the crop, only newer patches
     * are needed, so path A runs. Otherwise a full download is needed: an empty reverse patch
     * master table first gets its row ids listed (types 20, 30, then 10), while a non-empty one
     * resumes an earlier listing through prepareGetPatch.
     */
    private void checkFirstTimePatch() {
        boolean lastPatchIdExists = mDBHelperreverse.getLastPatchIdExists(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        Log.e("CheckFirstTimePatch", lastPatchIdExists + " ");
        if (lastPatchIdExists) {
            CheckDownloadPatch("A");
        } else {
            isReversePatch = true;
            Log.e("CheckFTimePatch empty", mDBHelperreverse.checkReversePatchTableEmpty() + " ");
            if (mDBHelperreverse.checkReversePatchTableEmpty()) {
                // mDatabase is taken here because getTableRowsIds opens a transaction on it for
                // type 20, and that transaction spans the next two requests.
                mDatabase = mDBHelperreverse.getDatabase();
                getTableRowsIds(20);
            } else {
                prepareGetPatch();
            }
        }
    }

    /**
     * Step switch of the incremental path. A fetches the general patch ids, and B appends the
     * user-specific ids. Any other flag (C) starts downloading from patch_array[0], or moves
     * straight to images if both lists were empty.
     */
    private void CheckDownloadPatch(String flag) {
        Log.d("CheckDownloadPatch", " ->" + flag);
        if (flag.contentEquals("A"))
            getPatchCounturl(flag, pref.getString(GlobalStuffs.pref_crop_id, "0"));
        else if (flag.contentEquals("B"))
            getUserSpecificTableRowsIds(30);
        else {
            if (patch_array.length > 0) {
                // Progress now counts one step per id, across both groups.
                progressdialog.setMax(patch_array.length);
                progressdialog.setIndeterminate(false);
                progressdialog.setMessage("\n" + getResources().getString(R.string.stage) + " 1/2\n" + getResources().getString(R.string.patching));
                getPatchurl(patch_array[0]);
            } else
                checkImages(false);
        }
    }

    /**
     * Downloads the patch with the given id, then calls itself for patch_array[pos]. While pos is
     * below patchsize[0], general patches are fetched one per request; within the next
     * patchsize[1] ids, control passes to downloadUserSpecificTableRowPatch, which batches the
     * rest. Example: patchsize {3, 4} means ids at pos 0 to 2 come singly, and at pos 3 batching
     * takes over.
     */
    private void getPatchurl(int patch_id) {

        // When patchsize[0] is 0, this test fails, so with only user-specific ids the first call
        // goes straight to batching.
        if (pos < patchsize[0] && patchsize[0] != 0) {
            Log.d("getPatchurl", "pos<patchsize[0] && patchsize[0] != 0");
        } else if (pos < patchsize[0] + patchsize[1]) {
            Log.d("getPatchurl", "pos<patchsize[0] + patchsize[1]");
            downloadUserSpecificTableRowPatch();
            return;
        }
        String getPatchURL = GlobalStuffs.getPatchURL + "&token=" + pref.getString(pref_token, "")
                + "&patch_id=" + String.valueOf(patch_id);
        Log.d("getPatchurl", patch_id + "-> " + patch_array.toString());

        // Ids already stored are skipped without a request; reaching the end resets pos and moves
        // on to images.
        if (mDBHelperreverse.checkpatchdownloaded(patch_id)) {
            pos++;
            if (patch_array.length > 0 && pos < patch_array.length) {
                Log.e("patch", "Downloaded");
                getPatchurl(patch_array[pos]);
            } else {
                pos = 0;
                checkImages(false);
            }
        } else {
            Log.d("getPatchurl", "urlLogin" + getPatchURL);

            JSONObject jsonObject = new JSONObject();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getPatchURL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("response", " " + response);
                            Boolean has_error = false;
                            try {
                                if (response.getBoolean("status")) {
                                    String strpatch = response.getString("patch");
                                    String patch_type = response.getString("patch_type");
                                    String patch_picture_name = response.getString("file_name");
                                    // InsertPatch returns true on error. The chain then stops,
                                    // with the failing id shown and no further patch fetched.
                                    has_error = mDBHelperreverse.InsertPatch(strpatch, patch_id, pref.getString(pref_crop_id, "0"));
                                    if (has_error) {
                                        Log.e("has error", "has errror " + has_error + " " + strpatch);
                                        progressdialog.setMessage("\n Error occurs at " + patch_array[pos] + ". Please Contact Support");
                                    } else {
                                        Log.d("tag", progressdialog.getProgress() + 1 + " ");
                                        // Patch type "10" carries a picture, whose name is
                                        // recorded through InsertPatchPic; a later incremental
                                        // checkImages lists patch pictures through
                                        // getImagesPatchPic.
                                        if (patch_type.contentEquals("10")) {
                                            mDBHelperreverse.InsertPatchPic(patch_type, patch_picture_name);
                                        }
                                        progressdialog.setProgress(progressdialog.getProgress() + 1);
                                        pos++;
                                        if (patch_array.length > 0 && pos < patch_array.length) {
                                            getPatchurl(patch_array[pos]);
                                        } else {
                                            pos = 0;
                                            checkImages(false);
                                        }
                                    }
                                } else {
                                    if (response.getString("msg").contentEquals(invalid_token)) {
                                        InValidToken(_activity, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                                    } else {
                                        // Any other server msg is shown with the patch id, and
                                        // BlockAccessValidation(true) keeps the dialog up during a
                                        // full download.
                                        progressdialog.setMessage("\n\n Error " + patch_id + " \n " + response.getString("msg"));
                                        BlockAccessValidation(true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("pat", "erorr" + e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // A 429 reply waits 10 s and retries the same patch_array[pos]. Other
                        // errors, including those with no networkResponse that throw here and land
                        // in the catch, are only logged, and no next step starts.
                        Log.d("SendPatch", "error" + error.hashCode() + " " + error.networkResponse.statusCode);
                        Log.e("----> ", error.networkResponse.toString());
                        if (error.networkResponse.statusCode == 429) {
                            Toast.makeText(HomeScreenActivity.this, "Too many requests... slowing down", Toast.LENGTH_SHORT).show();
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getPatchurl(patch_array[pos]);
                                }
                            }, 10000);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    error.printStackTrace();
                }
            });
            // 5 s timeout, with up to 10 retries at that same timeout before the error listener
            // runs.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 10, 1));
            AppController.getInstance().addToRequestQueue(request, "api");
        }
    }

    /**
     * Asks for user-specific patch ids newer than the last one recorded in the reverse patch
     * table. It appends them to patch_array after the general ids and stores their count in
     * patchsize[1]; an absent id list sets that count to 0. Either way, CheckDownloadPatch("C")
     * then starts downloading.
     */
    private void getUserSpecificTableRowsIds(int type) {

        String getReversePatchCount = GlobalStuffs.getReversePatchCountUserSpecificURL + "&token=" + pref.getString(pref_token, "") +
                "&patch_id=" + mDBHelperreverse.getlastPatchIdFromReversePatch(true);
        JSONObject jsonObject = new JSONObject();
        Log.d("getReversePatchCount ", getReversePatchCount);
        Log.d("params", "= " + jsonObject.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getReversePatchCount, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("getReversePatchCount ", " " + response);
                        try {
                            if (response.getBoolean("status")) {
                                if (!response.isNull("id")) {
                                    JSONArray patch_array = response.getJSONArray("id");
                                    int[] array = new int[patch_array.length()];
                                    for (int i = 0; i < patch_array.length(); i++) {
                                        array[i] = patch_array.getInt(i);
                                    }
                                    // Example: general ids {11, 12} and user ids {40, 41, 42} give
                                    // patch_array {11, 12, 40, 41, 42}, patchsize[1] = 3 and a
                                    // progress max of 5. The local pos here shadows the field and
                                    // only holds the copy length.
                                    int pos = patchsize[1] = array.length;
                                    // Append the user specific ids after the already known patch ids
                                    int[] mergedIds = new int[patch_array.length() + HomeScreenActivity.this.patch_array.length];
                                    System.arraycopy(HomeScreenActivity.this.patch_array, 0, mergedIds, 0, HomeScreenActivity.this.patch_array.length);
                                    System.arraycopy(array, 0, mergedIds, HomeScreenActivity.this.patch_array.length, pos);
                                    HomeScreenActivity.this.patch_array = mergedIds;
                                    progressdialog.setMax(HomeScreenActivity.this.patch_array.length);
                                } else {
                                    patchsize[1] = 0;
                                }
                                CheckDownloadPatch("C");
                            } else {
                                if (response.getString("msg").contentEquals(invalid_token)) {
                                    InValidToken(_activity, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                                } else {
                                    Toast.makeText(HomeScreenActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                    progressdialog.hide();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressdialog.hide();
                            Toast.makeText(HomeScreenActivity.this, "JSON Parse Exception", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog becomes cancelable; nothing retries beyond the request's
                // retry policy.
                progressdialog.setMessage("Check Internet Connection and Re-try");
                progressdialog.setCancelable(true);
                progressdialog.setIndeterminate(false);
                error.printStackTrace();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 10, 1));
        AppController.getInstance().addToRequestQueue(request, "api");
    }

    /**
     * Lists row ids per table for a full download and stores one reverse patch master row per
     * table. The types chain 20, then 30, then 10: type 20 opens a transaction on mDatabase, and
     * all three responses insert into it. Only type 10, after also storing the last_patch and
     * user_specific marker rows, commits and calls prepareGetPatch. An insert failure, a parse
     * error or a network error ends the open transaction uncommitted, so the listing is discarded
     * as a whole.
     */
    private void getTableRowsIds(int type) {
        Log.e("getTableRowsIds", " = " + type);
        String _url = "";
        if (type == 10) _url = GlobalStuffs.getReversePatchCountMasterURL;
        if (type == 20) _url = GlobalStuffs.getReversePatchCountUserDataURL;
        if (type == 30) _url = GlobalStuffs.getReversePatchCountUserSpecificURL;
        String getReversePatchCount = _url + "&token=" + pref.getString(pref_token, "");
        JSONObject jsonObject = new JSONObject();
        Log.d("getReversePatchCount ", getReversePatchCount);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getReversePatchCount, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("getReversePatchCount ", " " + response);
                        try {
                            if (response.getBoolean("status")) {
                                if (type == 20)
                                    HomeScreenActivity.this.mDatabase.beginTransaction();
                                if (!response.isNull("data")) {
                                    JSONArray patch_array = response.getJSONArray("data");
                                    for (int i = 0; i < patch_array.length(); i++) {
                                        JSONObject jsonObject = patch_array.getJSONObject(i);
                                        ContentValues content = new ContentValues();
                                        content.put("user_reverse_patch_master_table", jsonObject.getString("table"));
                                        // Flag 10 marks a table with ids to download. A table
                                        // whose id is null gets flag 20 and no count or data
                                        // array.
                                        content.put("flag", 10);
                                        content.put("type", type);
                                        String table = jsonObject.getString("table");
                                        int cnt = 0;
                                        if (jsonObject.isNull("id")) {
                                            content.put("flag", 20);
                                        } else {
                                            JSONArray ids = jsonObject.getJSONArray("id");
                                            cnt = ids.length();
                                            content.put("user_reverse_patch_master_data_array", ids.toString());
                                            content.put("user_reverse_patch_master_count", cnt);
                                        }
                                        // Example: tables with 30 and 12 ids raise totalcount to
                                        // 42, which becomes the progress maximum.
                                        totalcount += cnt;
                                        progressdialog.setMax(totalcount);

                                        Log.e("TOMAS PR ", content.toString());
                                        boolean status = mDBHelperreverse.InsertReversePatchMaster(mDatabase, content);
                                        if (!status) {
                                            Log.e("TOMAS PR ", "status Error inserting ");
                                            progressdialog.setMessage("Error inserting " + table);
                                            progressdialog.setCancelable(true);
                                            mDatabase.endTransaction();
                                            mDatabase.close();
                                            return;
                                        }
                                    }
                                }
                                switch (type) {
                                    case 10:
                                        ContentValues content = new ContentValues();
                                        // Type 10 also stores two marker rows with flag 20 and
                                        // type 30: last_patch with the server's patch_id and
                                        // user_specific with its user_patch_id.
                                        String patch_id = response.getString("patch_id");
                                        String user_patch_id = response.getString("user_patch_id");
                                        content.put("user_reverse_patch_master_table", "last_patch");
                                        content.put("user_reverse_patch_master_count", 0);
                                        content.put("user_reverse_patch_master_last_patch_id", patch_id);
                                        content.put("flag", 20);
                                        content.put("type", 30);
                                        boolean status = mDBHelperreverse.InsertReversePatchMaster(mDatabase, content);
                                        content = new ContentValues();
                                        content.put("user_reverse_patch_master_count", 0);
                                        content.put("flag", 20);
                                        content.put("type", 30);
                                        content.put("user_reverse_patch_master_table", "user_specific");
                                        content.put("user_reverse_patch_master_last_patch_id", user_patch_id);
                                        boolean status1 = mDBHelperreverse.InsertReversePatchMaster(mDatabase, content);
                                        // The message names the marker that failed: status true
                                        // means the user_specific insert is the one that failed.
                                        if (!(status && status1)) {
                                            progressdialog.setMessage("Error inserting " + (status ? "user Patch." : "Last Patch."));
                                            progressdialog.setCancelable(true);
                                            mDatabase.endTransaction();
                                            mDatabase.close();
                                            return;
                                        } else {
                                            mDatabase.setTransactionSuccessful();
                                            mDatabase.endTransaction();
                                            mDatabase.close();
                                        }
                                        prepareGetPatch();
                                        break;
                                    // Listing order: after 20 comes 30, and 30 falls to the
                                    // default branch, which requests 10.
                                    case 20:
                                        getTableRowsIds(30);
                                        break;
                                    default:
                                        getTableRowsIds(10);
                                        break;
                                }
                            } else {
                                if (response.getString("msg").contentEquals(invalid_token)) {
                                    InValidToken(_activity, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                                } else {
                                    Toast.makeText(HomeScreenActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                    progressdialog.hide();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressdialog.hide();
                            if (mDatabase.inTransaction()) {
                                mDatabase.endTransaction();
                                mDatabase.close();
                            }
                            Toast.makeText(HomeScreenActivity.this, "JSON Parse Exception", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, error -> {
            progressdialog.setMessage("Check Internet Connection and Re-try");
            progressdialog.setCancelable(true);
            progressdialog.setIndeterminate(false);
            error.printStackTrace();
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
                mDatabase.close();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 10, 1));
        AppController.getInstance().addToRequestQueue(request, "api");
    }

    /**
     * Starts row downloading for a full download. A positive count of pending rows hands over to
     * getTableRowModel. Zero means every table is done, so the crop's last patch id is written and
     * path A takes over for anything newer.
     */
    private void prepareGetPatch() {
        progressdialog.setMessage("\n" + getResources().getString(R.string.stage) + " 1/2\n" + getResources().getString(R.string.patching));
        totalcount = mDBHelperreverse.getTableRowsPatchCount();
        progressdialog.setMax(totalcount);
        Log.e("prepareGetPatch", "prepareGetPatch " + totalcount);
        if (totalcount > 0) {
            progressdialog.setIndeterminate(false);
            getTableRowModel();
        } else {
            String crop_id = pref.getString(GlobalStuffs.pref_crop_id, "0");
            mDBHelperreverse.updateLastPatchIdfromReverse(mDBHelperreverse.getLastPatchId(crop_id, langId), crop_id, langId);
            CheckDownloadPatch("A");
        }
    }

    /**
     * Loads the ReversePatchMaster returned by getReversePatchMaster and sets position. If that
     * row has a stored last id, downloading resumes just after it in the row's id list; an id not
     * found in the list stops with a toast and a cancelable dialog. When no row is returned, the
     * same finishing step as in prepareGetPatch runs.
     */
    private void getTableRowModel() {
        ReversePatchMaster mod = mDBHelperreverse.getReversePatchMaster();
        position = 0;
        if (mod != null) {
            if (mod.getPatchMasterLastPatchId() != null) {
                int p = mod.getList().indexOf(mod.getPatchMasterLastPatchId());
                if (p == -1) {
                    Log.d("MIRO", mod.getPatchMasterLastPatchId() + ", " + mod.getList());
                    Toast.makeText(this, "Error, cant find last ID", Toast.LENGTH_LONG).show();
                    progressdialog.setCancelable(true);
                    return;
                }
                if (p == mod.getList().size()) {
                    updateTablePatchCompleted(mod.getPatchMasterTable());
                    return;
                }
                // Example: with list {7, 9, 15, 20} and last id 9, p is 1 and position becomes 2,
                // so the next request starts at id 15.
                position = p + 1;
                Log.d("MIRO ", "po " + p + " " + mod.getPatchMasterLastPatchId());
            }
            downloadTableRowPatch(mod);
        } else {
            String crop_id = pref.getString(GlobalStuffs.pref_crop_id, "0");
            mDBHelperreverse.updateLastPatchIdfromReverse(mDBHelperreverse.getLastPatchId(crop_id, langId), crop_id, langId);
            CheckDownloadPatch("A");
        }
    }

    /**
     * Posts the token, the crop id and the crop's last patch id, and receives the ids of newer
     * patches. For flag A, they replace patch_array, patchsize[0] gets their count, and path B
     * follows. A network error shows a message and either keeps the dialog up during a full
     * download or makes it cancelable.
     */
    private void getPatchCounturl(String flag, String crop_id) {
        String _url = patchCountURL;

        Log.d("getPatchCounturl ", "urlLogin" + _url);
        StringRequest request = new StringRequest(Request.Method.POST, _url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response1) {
                        Log.d("getPatchCounturl ", " " + response1);
                        Log.e("getPatchCounturl -->", crop_id + ",->" + response1);
                        try {
                            JSONObject response = new JSONObject(response1);
                            if (response.getBoolean("status")) {
                                if (response.getBoolean("status")) {
                                    JSONArray patch_array = response.getJSONArray("patch_id");
                                    int[] array = new int[patch_array.length()];
                                    for (int i = 0; i < patch_array.length(); i++) {
                                        array[i] = patch_array.getInt(i);
                                    }
                                    int size = patch_array.length();
                                    if (flag.contentEquals("A")) {
                                        HomeScreenActivity.this.patch_array = array;
                                        patchsize[0] = size;
                                        CheckDownloadPatch("B");
                                    }
                                } else {
                                    Toast.makeText(HomeScreenActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (response.getString("msg").contentEquals(invalid_token)) {
                                    InValidToken(_activity, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HandleExceptions();
                            Log.d("pat", "erorr" + e);
                        }
                    }
                }, error -> {
            Log.d("getPatchCounturl ", "error=>");
            progressdialog.setMessage("\n Network Error");
            BlockAccessValidation(false);
            error.printStackTrace();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", pref.getString(pref_token, ""));
                params.put("patch_id", mDBHelperreverse.getLastPatchId(crop_id, langId));
                params.put("crop_id", crop_id);
                Log.d("params ", "-> " + params.toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        AppController.getInstance().addToRequestQueue(request, "api");

    }

    /**
     * Marks the table done and loads the next one; position is reset so the next table starts at
     * its first id.
     */
    private void updateTablePatchCompleted(String table) {
        position = 0;
        mDBHelperreverse.updateTableStatus(table);
        getTableRowModel();
    }


    /**
     * Downloads one table's rows in batches. Each request sends the next length ids from the
     * table's data array, starting at position, and each returned row is inserted and advances
     * position by one. This repeats until position reaches the end of the id list, and then the
     * table is marked complete. Example with 120 ids and limit 50: batches of 50, 50 and 20, then
     * updateTablePatchCompleted.
     */
    private void downloadTableRowPatch(final ReversePatchMaster mod) {
        int leftover = mod.getPatchMasterCount() - position;
        Log.d("downloadTableRowPatch", position + " " + mod.getPatchMasterCount());
        if (leftover < 1) {
            updateTablePatchCompleted(mod.getPatchMasterTable());
            return;
        }

        int length = (leftover) > limit ? limit : leftover;
        String getReversePatchDataMasterURL = GlobalStuffs.getReversePatchDataMasterURL;
        Log.d("cat", "urlLogin" + getReversePatchDataMasterURL);
        StringRequest request = new StringRequest(Request.Method.POST, getReversePatchDataMasterURL,

                response1 -> {
                    Log.d("response", " " + response1);
                    try {

                        JSONObject response = new JSONObject(response1);

                        if (response.getBoolean("status")) {
                            boolean has_error = false;
                            String table_name = response.getString("table_name");
                            if (!response.isNull("data")) {
                                JSONArray dataArray = response.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.getJSONObject(i);
                                    Iterator<String> iterator = object.keys();
                                    ContentValues content = new ContentValues();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        content.put(key, object.getString(key));
                                    }
                                    Log.e("TOMAS", "pos=" + position + " size=" + mod.getList().size() + " " + i);
                                    // Each row is stored against the id at position, so rows must
                                    // come back in the order the ids were sent. The first failed
                                    // insert stops the loop with position still on that id.
                                    has_error = !mDBHelperreverse.InsertMasterData(table_name, content, mod.getList().get(position));
                                    if (has_error) {
                                        break;
                                    }
                                    position++;
                                    Log.d("tag", progressdialog.getProgress() + 1 + " ");
                                    progressdialog.setProgress(progressdialog.getProgress() + 1);
                                    Log.d("MIRO >>>>", content.toString());
                                }
                            }
                            if (has_error) {
                                Log.e("has error", "has errror " + has_error);
                                // position still points at the failed id, which is the id the
                                // message shows.
                                progressdialog.setMessage("\n Error occurs at " + mod.getPatchMasterTable() + " - " + mod.getList().get(position));
                                BlockAccessValidation(true);
                                return;
                            }
                            if (position < mod.getList().size()) {
                                downloadTableRowPatch(mod);
                            } else {
                                updateTablePatchCompleted(mod.getPatchMasterTable());
                            }
                        } else {
                            // An "Invalid Table" reply only shows the table name in the dialog,
                            // and no further request follows.
                            if (response.getString("msg").contentEquals("Invalid Table")) {
                                Invalid_table(mod);
                            } else {
                                if (response.getString("msg").contentEquals(invalid_token)) {
                                    InValidToken(HomeScreenActivity.this, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                                } else {
                                    progressdialog.setMessage(getResources().getString(R.string.error_try_again));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("pat", "erorr" + e);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressdialog.setMessage("\n" + getResources().getString(R.string.error_try_again));
                Log.d("downloadTableRowPatch ", "error\n" + error.networkResponse + "\n" + error);
                try {
                    Log.d("downloadTableRowPatch ", "error\n" + error.hashCode());
                    if (error instanceof NetworkError) {
                        progressdialog.setMessage("\n" + getResources().getString(R.string.no_internet_try_again_connected_internet));
                    }
                    BlockAccessValidation(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                JSONObject obj = new JSONObject(); //in the form {"table":"x","id":["id","id","id","id"]}
                JSONArray array = new JSONArray();
                try {
                    obj.put("table", mod.getPatchMasterTable());
                    // Volley calls getParams while building the body, so the slice uses position
                    // as it is at that moment. Nothing may move position while this request waits
                    // in the queue.
                    for (int i = 0; i < length; i++) {
                        JSONArray array1 = new JSONArray(mod.getPatchMasterDataArray());
                        array.put(i, array1.getString(position + i));
                    }
                    obj.put("id", array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("token", pref.getString(pref_token, ""));
                params.put("data", obj.toString());
                Log.d("params", params.toString());
                return params;
            }
        };
        // 10 s timeout and one retry for each batch.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(request, "api");
    }

    private void Invalid_table(ReversePatchMaster mod) {
        progressdialog.setMessage("Invalid Table " + mod.getPatchMasterTable());
    }


    /**
     * Applies user-specific changes in batches of up to limit ids taken from patch_array starting
     * at pos. Each returned object names a table and an action (delete, add or update) and is
     * applied through the reverse helper, tagged with patch_array[pos]. pos then advances once per
     * object, so objects must come back one per id and in order. When pos passes both id groups,
     * pos and position reset and images follow.
     */
    private void downloadUserSpecificTableRowPatch() {
        // Example: patchsize {2, 120} with pos at 2 leaves 120 ids, so the batches send 50, 50 and
        // 20.
        int leftover = patchsize[0] + patchsize[1] - pos;
        Log.d("TableRowPatch", "length" + leftover);
        if (leftover < 1) {
            pos = 0;
            position = 0;
            checkImages(false);
            return;
        }

        int length = (leftover) > limit ? limit : leftover;
        String getReversePatchDataUserSpecificURL = GlobalStuffs.getReversePatchDataUserSpecificURL;
        Log.d("TableRowPatch", "urlLogin" + getReversePatchDataUserSpecificURL);
        StringRequest request = new StringRequest(Request.Method.POST, getReversePatchDataUserSpecificURL,

                response1 -> {
                    Log.d("response", " " + response1);
                    try {
                        JSONObject response = new JSONObject(response1);

                        if (response.getBoolean("status")) {
                            boolean has_error = false;
                            if (!response.isNull("patch")) {

                                JSONArray dataArray = response.getJSONArray("patch");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.getJSONObject(i);
                                    String table_name = object.getString("table");
                                    String action_name = object.getString("action");
                                    String where = null;
                                    // Delete needs a where clause. For farmer rows, a where of
                                    // exactly farmer_id=<id> uses deleteFarmerData, a missing
                                    // where is built as farmer_id='<id>', and any other where goes
                                    // to the generic delete. For other tables, a missing or empty
                                    // where is an error.
                                    if (action_name.contentEquals("delete")) {
                                        if (!object.isNull("where")) {
                                            where = object.getString("where");
                                        }
                                        boolean executed = false;
                                        if (table_name.contentEquals("farmer")) {
                                            String farmer_id = object.getString("farmer_id");
                                            if (where != null) {
                                                if (where.contentEquals("farmer_id=" + farmer_id)) {
                                                    if (!mDBHelperreverse.deleteFarmerData(farmer_id, patch_array[pos])) {
                                                        has_error = true;
                                                        break;
                                                    } else {
                                                        executed = true;
                                                    }
                                                }
                                            } else {
                                                where = "farmer_id='" + farmer_id + "'";
                                            }
                                        }
                                        if (where != null && !where.contentEquals("")) {
                                            if (!executed) {
                                                if (!mDBHelperreverse.deleteDataUserSpecific(table_name, where, patch_array[pos])) {
                                                    has_error = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            has_error = true;
                                            break;
                                        }
                                    } else if (action_name.contentEquals("add")) {
                                        if (table_name.contentEquals("farmer")) {
                                            ContentValues dataValues = new ContentValues();
                                            Iterator<String> iterator = object.keys();
                                            while (iterator.hasNext()) {
                                                String key = iterator.next();
                                                dataValues.put(key, object.getString(key));
                                            }
                                            // Bookkeeping keys are dropped so that only column
                                            // values reach the insert.
                                            dataValues.remove("user_id");
                                            dataValues.remove("action");
                                            dataValues.remove("table");
                                            if (!mDBHelperreverse.insertDataUserSpecific("farmer", dataValues, patch_array[pos])) {
                                                has_error = true;
                                                break;
                                            }
                                        } else {
                                            ContentValues dataValues = new ContentValues();
                                            Iterator<String> iterator = object.keys();
                                            while (iterator.hasNext()) {
                                                String key = iterator.next();
                                                dataValues.put(key, object.getString(key));
                                            }
                                            dataValues.remove("user_id");
                                            dataValues.remove("action");
                                            dataValues.remove("table");
                                            if (!mDBHelperreverse.insertDataUserSpecific(table_name, dataValues, patch_array[pos])) {
                                                has_error = true;
                                                break;
                                            }
                                            // Added picture rows also record their picture_name
                                            // through InsertPatchPic with type "10".
                                            if (table_name.contentEquals("picture")) {
                                                mDBHelperreverse.InsertPatchPic("10", dataValues.getAsString("picture_name"));
                                            }
                                        }
                                    } else if (action_name.contentEquals("update")) {
                                        // An update needs a non-empty where; otherwise the batch
                                        // stops as an error before any statement is built.
                                        if (!object.isNull("where")) {
                                            where = object.getString("where");
                                            if (where.contentEquals("")) {
                                                has_error = true;
                                                break;
                                            }
                                        } else {
                                            has_error = true;
                                            break;
                                        }
                                        Iterator<String> iterator = object.keys();
                                        // Build the SET clause from all remaining keys
                                        String clause = "";
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            if (key.contentEquals("table") || key.contentEquals("action") || key.contentEquals("where")) {
                                                continue;
                                            }
                                            // Values are wrapped in single quotes, with embedded
                                            // quotes doubled; "null" and "" both become ''.
                                            // Example: name O'Neil and an empty phone give
                                            // name='O''Neil', phone='', in the JSON key order.
                                            String value = !object.getString(key).contentEquals("null") && !object.getString(key).contentEquals("") ? "'" + object.getString(key).replace("'", "''") + "'" : "''";
                                            clause = clause.concat((clause.contentEquals("") ? "" : ", ") + key + "=" + value);
                                        }
                                        if (!mDBHelperreverse.updateDataUserSpecific(table_name, where, clause, patch_array[pos])) {
                                            has_error = true;
                                            break;
                                        }
                                    }
                                    pos++;
                                    Log.d("tag", progressdialog.getProgress() + 1 + " ");
                                    progressdialog.setProgress(progressdialog.getProgress() + 1);
                                }
                            }
                            if (has_error) {
                                Log.e("has error", "has errror " + has_error);
                                // pos is left on the failing object's id, which the message shows,
                                // and no further batch is requested.
                                progressdialog.setMessage("\n Error occurs at User Patch - " + patch_array[pos]);
                                BlockAccessValidation(true);
                            } else {
                                if (pos < patchsize[0] + patchsize[1]) {
                                    downloadUserSpecificTableRowPatch();
                                } else {
                                    pos = 0;
                                    position = 0;
                                    checkImages(false);
                                }
                            }
                        } else {
                            if (response.getString("msg").contentEquals(invalid_token)) {
                                InValidToken(HomeScreenActivity.this, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                            } else
                                progressdialog.setMessage(getResources().getString(R.string.error_try_again) + "\n" + response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("pat", "erorr" + e);
                    }
                }, error -> {
            progressdialog.setMessage("\n" + getResources().getString(R.string.error_try_again));
            Log.d("UserSpecificRowPatch", "error\n" + error.networkResponse + "\n" + String.valueOf(error));
            try {
                Log.d("UserSpecificRowPatch", "error\n" + error.hashCode());
                if (error instanceof NetworkError) {
                    progressdialog.setMessage("\n" + getResources().getString(R.string.no_internet_try_again_connected_internet));
                }
                BlockAccessValidation(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                JSONObject obj = new JSONObject(); //in the form {"id":["id","id","id","id"]}
                JSONArray array = new JSONArray();
                try {
                    // The batch is the length ids in patch_array starting at pos, read when Volley
                    // builds the body.
                    for (int i = 0; i < length; i++) {
                        Log.e("TOMAS PR", "" + (pos + i + patchsize[0]));
                        array.put(i, patch_array[pos + i]);
                    }
                    obj.put("id", array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("token", pref.getString(pref_token, ""));
                params.put("data", obj.toString());
                Log.d("params", params.toString());
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(request, "api");
    }


    /**
     * Collects image names to fetch and starts DownloadImage. A refresh or a first full download
     * lists every image referenced by the reverse database (general images, crop management
     * activity data and pest disease alerts); otherwise only pictures recorded by patches are
     * listed. Names already in the image folder, plus "" and "null", are removed, so only missing
     * files are fetched. With nothing to fetch, the dialog closes, and unless this is a refresh,
     * uploadImages runs directly.
     */
    private void checkImages(boolean isRefresh) {

        this.isRefreshPic = isRefresh;
        // The patch fix is requested only for crop id "1" once a last patch id exists, and its
        // request runs alongside the image download.
        if (patch_fix_enabled && mDBHelperreverse.getLastPatchIdExists(pref.getString(pref_crop_id, "0")) && pref.getString(pref_crop_id, "0").contentEquals("1")) {
            getPatchFix();
        }


        // Only one DownloadImage runs at a time; a call while one is running only shows the dialog
        // again.
        if (downloadImage == null)
            downloadImage = new DownloadImage();
        else if (downloadImage.getStatus() == AsyncTask.Status.RUNNING) {
            progressdialog.show();
            return;
        }
        Log.e("checkImages", " checkImages");

        // If showing the existing dialog throws, a fresh one is created and shown in its place.
        try {
            if (!progressdialog.isShowing()) {
                progressdialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CreateProgressDialog();
        }
        ArrayList<String> arList = new ArrayList<>();
        progressdialog.setMessage("\n" + getResources().getString(R.string.stage) + " 2/2\n" + getResources().getString(R.string.downloading));
        progressdialog.setProgress(0);
        progressdialog.setMax(arList.size());
        if (isRefresh || isReversePatch) {
            arList.addAll(mDBHelperreverse.getImages());
            progressdialog.setMax(arList.size());
            Log.e("max pics", " " + arList.size());
            progressdialog.setIndeterminate(false);
            progressdialog.setCancelable(true);
            arList.addAll(mDBHelperreverse.getImagesCrop_management_activity_data());
            progressdialog.setMax(arList.size());
            arList.addAll(mDBHelperreverse.getImagesPest_disease_alert_image());
            progressdialog.setMax(arList.size());
        } else {
            arList.addAll(mDBHelperreverse.getImagesPatchPic());
        }

        progressdialog.setMax(arList.size());
        // A first full download keeps the dialog up until the images finish.
        if (isReversePatch) progressdialog.setCancelable(false);
        try {
            File folder = GlobalStuffs.getNewImageDirectory(this);
            if (folder.isDirectory()) {
                // removeAll drops every listed name that equals a file name already in the folder.
                arList.removeAll(Arrays.asList(folder.list()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("");
        list1.add("null");
        arList.removeAll(list1);

        Log.e("max pics", " " + arList.size());
        progressdialog.setMax(arList.size());
        ArrayList<String> list = new ArrayList<>();
        // The second list carries "10" for a full fetch or "20" for patch pictures only.
        list.add((isRefresh || isReversePatch) ? "10" : "20");

        if (arList.size() > 0) {
            downloadImage = new DownloadImage();
            downloadImage.execute(arList, list);
        } else {
            if (isRefresh) Toast.makeText(this, "No Images to Download", Toast.LENGTH_SHORT).show();
            progressdialog.cancel();
            if (!isRefresh)
                uploadImages();
        }
    }


    /**
     * Downloads each named image in the background into the image folder and reports each
     * processed index as progress. When it finishes, it hides the dialog and calls uploadImages on
     * the main thread.
     */
    private class DownloadImage extends AsyncTask<ArrayList<String>, String, String> {
        Boolean completed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * True when a file of that name already exists in the image folder, so the name is not
         * downloaded again.
         */
        private boolean checkFilestatus(String name) {
            File folder = GlobalStuffs.getNewImageDirectory(_activity);
            File file = new File(folder, name);
            if (file.exists()) {
                return true;
            }
            Log.e("file Not found", " >>");
            return false;

        }

        /**
         * True only if the file's canonical path lies inside the folder; a name such as ../x
         * resolves outside it and is refused with an IOException.
         */
        private boolean isInFolder(File folder, File file) throws IOException {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        protected String doInBackground(ArrayList<String>... strings) {
            Log.e("TOMAS PRH", strings[0].toString() + " " + strings[0].size());
            for (int i = 0; i < (strings[0]).size(); i++) {
                String name = (strings[0]).get(i);
                // A null name ends the whole task, while "" or "null" only breaks the loop;
                // checkImages has already removed both.
                if (name == null) return null;
                if (name.contentEquals("") || name.contentEquals("null")) break;
                Boolean status = checkFilestatus(name);
                if (!status) {
                    int count;
                    File sdCard = new File(imagepath);
                    try {
                        // Spaces are encoded as %20 before the name is appended to the image base
                        // URL.
                        URL url = new URL((GlobalStuffs.getImageURL + name).replace(" ", "%20"));
                        if (!sdCard.exists()) {
                            sdCard.mkdirs();
                        }
                        // Data goes to name.part and is renamed only when complete. An interrupted
                        // download therefore never appears under the final name, and the next
                        // checkImages lists it again.
                        File outputFile_temp = new File(sdCard, name + ".part");
                        File outputFile = new File(sdCard, name);
                        if (!isInFolder(sdCard, outputFile_temp) || !isInFolder(sdCard, outputFile)) {
                            throw new IOException("Invalid file name " + name);
                        }
                        Log.d("file", name + " ");
                        URLConnection connection = url.openConnection();
                        connection.getContentLength();
                        // download the file
                        InputStream input = new BufferedInputStream(url.openStream(), 8192);
                        OutputStream output = new DataOutputStream(new FileOutputStream(outputFile_temp));

                        byte data[] = new byte[1024];

                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        if (!outputFile_temp.renameTo(outputFile)) {
                            HandleExceptions();
                        }
                    } catch (MalformedURLException e) {
                        // A failed file is only logged; the loop goes on to the next name and
                        // still reports progress for this one.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                publishProgress(String.valueOf(i));

                // completed is set only when the last index is reached; if the loop exits early it
                // stays false, and the dialog is not hidden.
                if (i == (strings[0]).size() - 1) {
                    completed = true;
                    progressdialog.setCancelable(true);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Max is reset to 0 so the next user of the shared dialog starts from an empty bar.
            if (completed && progressdialog.isShowing()) {
                progressdialog.hide();
                progressdialog.setMax(0);
            }
            uploadImages();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.d("onProgressUpdate ", " " + Integer.valueOf(values[0]));
            progressdialog.setProgress(Integer.valueOf(values[0]));
        }
    }

    /**
     * Dispatches on the label at the clicked position in web. The switch compares strings exactly,
     * so a label without a matching case does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("abcd", " " + web[position]);
        switch (web[position]) {
            case "Sustainability": {
                Intent in = new Intent(this, SustainablityFarmerList.class);
                startActivity(in);
                break;
            }
            case "Pest Diseases":
                startActivity(new Intent(_activity, DiseaseListActivity.class));
                break;
            case "Weather":
                startActivity(new Intent(_activity, WeatherActivity.class));
                break;
            case "Maps":
                startActivity(new Intent(_activity, MapsViewActivity.class));
                break;
            case "Scan":
                // Without camera permission, a request is raised here and the scanner opens later
                // from onRequestPermissionsResult if it is granted.
                if (!requestCameraPermission()) {
                    Toast.makeText(this, "please allow camera Permission", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(_activity, CaptureActivity.class));
                break;
            case "POP":
                startActivity(new Intent(this, POPListActivity.class));
                break;
            case "Training":
                startActivity(new Intent(this, TrainingCategoryActivity.class));
                break;
            case "Refresh Pics":
                checkImages(true);
                break;
            case "23":
                startActivity(new Intent(_activity, NKCActivity.class));
                break;
            case "Sync Data":
                CheckSync();
                break;
            case "Export DB":
                upload_file_multipart(false, false);
                break;
            case "Farmers":
                startActivity(new Intent(_activity, FarmersListActivity.class));
                break;
        }
    }

    /**
     * Prepares all local changes with SYNC_ALL and, if that succeeds while online, posts the
     * pending patch rows one at a time. Offline, the dialog shows a message and becomes
     * cancelable.
     */
    private void CheckSync() {
        if (progressdialog == null) {
            CreateProgressDialog();
        }
        progressdialog.setTitle(getResources().getString(R.string.syncing));
        progressdialog.setMessage("\n\n Prepare Syncing");
        progressdialog.show();
        Boolean status = false;
        if (isNetworkConnected(this)) {
            DatabaseHelper mDBHelper = new DatabaseHelper(HomeScreenActivity.this);
            status = mDBHelper.SYNC_ALL();
            if (status) {
                progressdialog.setMessage("\n\n SYNCING");
                preparepostpatch();
            } else {
                progressdialog.setMessage("\n\n Prepare Syncing Error");
            }
        } else {
            progressdialog.setMessage("\n Check your internet Connection");
            progressdialog.setCancelable(true);
            Toast.makeText(this, "Check Internet Connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets pos as the sent counter and gets the number of patches to send, which becomes the
     * progress max. Zero shows a nothing-to-sync toast instead of starting the loop.
     */
    private void preparepostpatch() {
        progressdialog.show();
        progressdialog.setMessage("\n Preparing to connect server");
        pos = 0;
        progressdialog.setProgress(0);
        int patchupdatecount = mDBHelperreverse.preparepostpatch();
        if (patchupdatecount > 0) {
            progressdialog.setMessage("\n Syncing in progress..");
            progressdialog.setMax(patchupdatecount);
            getPatchfrmtb();
        } else {
            Toast.makeText(_activity, getResources().getString(R.string.nothing_to_sync), Toast.LENGTH_SHORT).show();
            progressdialog.hide();
        }

    }

    /**
     * Loop step: fetch the next pending patch and post it; no pending patch means the sync is
     * complete. Each successful post deletes its patch before this runs again, so the loop moves
     * forward only on success.
     */
    private void getPatchfrmtb() {
        Patch pl = mDBHelperreverse.getPatchfrmtb();
        if (pl == null) {
            progressdialog.setProgress(0);
            progressdialog.setMax(0);
            progressdialog.setMessage(getResources().getString(R.string.completed));
            progressdialog.hide();
            pos = 0;
            Toast.makeText(this, getResources().getString(R.string.completed), Toast.LENGTH_SHORT).show();
            return;
        } else {
            postPatch(pl);
        }

    }

    /**
     * Patches that name a picture go through the multipart upload; the rest are posted as form
     * fields, with the content in data_update.
     */
    private void postPatch(Patch pl) {
        if (pl.getPatch_picture_name() != null && !pl.getPatch_picture_name().contentEquals("null")) {
            postPatchWithImage(pl);
            return;
        }
        String postpatchurl = GlobalStuffs.postpatchurl;
        Log.d("cat", "urlLogin" + postpatchurl);
        StringRequest request = new StringRequest(Request.Method.POST, postpatchurl,

                response1 -> {
                    Log.d("response", " " + response1);
                    try {

                        JSONObject response = new JSONObject(response1);
                        if (response.getBoolean("status")) {
                            pos++;
                            progressdialog.setProgress(pos);
                            DatabaseHelper mDBHelper = new DatabaseHelper(_activity);

                            // Removes exactly one row with this patch_no, through LIMIT 1 on the
                            // id subquery, even if several rows share the number.
                            String query = "DELETE FROM patch WHERE id = (SELECT id FROM patch WHERE patch_no='" + pl.getPatch_id() + "' LIMIT 1);";
                            Log.d("delesql0 ", query);
                            SQLiteDatabase mDatabase = mDBHelper.getDatabase();
                            mDatabase.execSQL(query);
                            mDatabase.close();
                            getPatchfrmtb();
                        } else {
                            if (response.getString("msg").contentEquals(invalid_token)) {
                                InValidToken(_activity, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                            } else
                                progressdialog.setMessage(getResources().getString(R.string.error_try_again) + " \n" + response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("pat", "erorr" + e);
                    }
                }, error -> {
            // On error, no further patch is posted, and the dialog becomes cancelable so the
            // screen can be used.
            progressdialog.setMessage("\n" + getResources().getString(R.string.error_try_again));
            Log.d("postPatch ", "error\n" + error.networkResponse + "\n" + String.valueOf(error));
            try {
                Log.d("postPatch ", "error\n" + error.hashCode());
                if (error instanceof NetworkError) {
                    progressdialog.setMessage("\n" + getResources().getString(R.string.no_internet_try_again_connected_internet));
                }
                progressdialog.setCancelable(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", pref.getString(pref_token, ""));
                params.put("patch_id", pl.getPatch_id());
                params.put("api_patch_count_no", pl.getPatch_id());
                String _patch_content = pl.getPatch_content();
                if (pl.getPatch_picture_name() != null && !pl.getPatch_picture_name().contentEquals("null")) {
                    _patch_content = _patch_content.replace(pl.getPatch_picture_name(), mDBHelper.getImageInString(pl.getPatch_picture_name()));
                }
                params.put("data_update", _patch_content);
                Log.d("patch", _patch_content);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(request, "api");
    }

    /**
     * Sends the same fields as postPatch, plus the picture loaded by name and re-encoded as JPEG
     * at GlobalStuffs.ImageClarity quality, as part "pic". On success, the patch row is deleted
     * and the loop continues as in postPatch.
     */
    private void postPatchWithImage(Patch pl) {
        String postpatchurl = GlobalStuffs.postpatchurl;
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, postpatchurl,
                response -> {
                    try {
                        JSONObject response_obj = new JSONObject(response);
                        if (response_obj.getBoolean("status")) {
                            pos++;
                            progressdialog.setProgress(pos);
                            DatabaseHelper mDBHelper = new DatabaseHelper(_activity);

                            String query = "DELETE FROM patch WHERE id = (SELECT id FROM patch WHERE patch_no='" + pl.getPatch_id() + "' LIMIT 1);";
                            Log.d("delesql1 ", query);
                            SQLiteDatabase mDatabase = mDBHelper.getDatabase();
                            mDatabase.execSQL(query);
                            mDatabase.close();
                            getPatchfrmtb();
                        } else {
                            if (!response_obj.isNull("msg")) {
                                if (response_obj.getString("msg").contentEquals(invalid_token)) {
                                    InValidToken(_activity, pref.getString(pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                                } else
                                    progressdialog.setMessage(getResources().getString(R.string.error_try_again) + " \n" + response_obj.getString("msg"));
                            } else {
                                progressdialog.setMessage(getResources().getString(R.string.error_try_again) + " \n Unknown Message");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressdialog.setMessage(" \n JSON: " + e.getMessage());
                    }
                },
                error -> {
                    Log.d("error response ", " " + String.valueOf(error));
                    if ((error == null) || (error.getMessage() == null)) {
                        Toast.makeText(getApplicationContext(), "Network Error.........", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }) {


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", pref.getString(pref_token, ""));
                params.put("patch_id", pl.getPatch_id());
                params.put("api_patch_count_no", pl.getPatch_id());
                params.put("data_update", pl.getPatch_content());
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    String image_name = pl.getPatch_picture_name();
                    // The extension keeps its dot and is empty when the name has none.
                    String extension = image_name.lastIndexOf(".") < 0 ? "" : image_name.substring(image_name.lastIndexOf("."));
                    Bitmap image_bitmap = new GlobalStuffs().getImageFromName(pl.getPatch_picture_name(), _activity);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    image_bitmap.compress(Bitmap.CompressFormat.JPEG, GlobalStuffs.ImageClarity, byteArrayOutputStream);
                    byte[] image = byteArrayOutputStream.toByteArray();
                    Fileupload fileupload = new Fileupload();
                    fileupload.setName(image_name);
                    fileupload.setType(extension);
                    String filenames = pl.getPatch_picture_name();
                    Log.d("filenames", " " + filenames);
                    params.put("pic", new DataPart(filenames, image, "*/jpeg"));
                } catch (Exception e) {
                    (new Handler(Looper.getMainLooper())).post(() -> Toast.makeText(HomeScreenActivity.this, "File Parse Error", Toast.LENGTH_SHORT).show());
                    e.printStackTrace();
                }
                return params;
            }
        };

        // Timeout of 5,000,000 ms with one retry, so a large upload is not cut off.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000000, 1, 1));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }

    /**
     * The first press sets the flag and shows a hint; a second press within 2500 ms reaches super,
     * which finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2500);
    }

    /**
     * Returns true if camera permission is already granted; otherwise it requests the permission
     * with code 120 and returns false.
     */
    private boolean requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 120);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 120, the camera request, is handled; on grant the scanner opens.
        if (requestCode != 120) {
            return;
        }
        if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        } else {
            startActivity(new Intent(_activity, CaptureActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog so it is not left attached to a destroyed window.
        if (progressdialog != null) progressdialog.cancel();
        super.onDestroy();
    }

    private void setCropYieldType() {
        // commit writes the yield type synchronously, read from the current crop's database.
        pref.edit().putString(GlobalStuffs.pref_yield_type, mDBHelper.getCropYieldType()).commit();
    }

    /**
     * Uploads the current crop's database file as multipart part "file", with type post_db and the
     * token. isBg skips the dialog and the toasts. With uploadPics, the image zip is built and
     * uploaded next, even after an upload error; without it, a successful upload sets
     * pref_patch_db_upload to 1.
     */
    public void upload_file_multipart(Boolean isBg, Boolean uploadPics) {

        if (!isBg) {
            if (progressdialog == null) {
                CreateProgressDialog();
            }
            progressdialog.setMessage("Uploading DB");
            progressdialog.setCancelable(false);
            progressdialog.show();
        }
        String post_dbURL = GlobalStuffs.getPost_dbURL;
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, post_dbURL,
                response -> {
                    Log.d("upload_file_multipart ", " " + response);
                    if (!isBg) {
                        Toast.makeText(getApplicationContext(), "Response " + response, Toast.LENGTH_LONG).show();
                        progressdialog.cancel();
                    }
                    if (uploadPics) {
                        ZipFiles(isBg);
                    } else
                        pref.edit().putInt(GlobalStuffs.pref_patch_db_upload, 1).commit();
                },
                error -> {
                    progressdialog.cancel();
                    Log.d("error response ", " " + String.valueOf(error));
                    if (!isBg)
                        Toast.makeText(getApplicationContext(), "Errrr........." + error.getCause() + " \n" + error.getMessage(), Toast.LENGTH_LONG).show();
                    if (uploadPics)
                        ZipFiles(isBg);
                }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "post_db");
                params.put("token", pref.getString(pref_token, ""));
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    ArrayList<byte[]> up_bytes = new ArrayList<byte[]>();
                    File files = null;

                    // The database file is read fully into memory when Volley builds the body. If
                    // it is missing or unreadable, the exception is caught, a toast is shown, and
                    // the request goes without a file part.
                    files = new File(GlobalStuffs.getDatabasePath(GlobalStuffs.getDatabaseName(pref.getString(pref_crop_id, ""))));
                    if (!files.exists()) {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Database Not Exits!!", Toast.LENGTH_SHORT).show());
                    }
                    Log.e("TOMAS Export DB", "" + files);
                    String filenames = files.getName();
                    String extension = filenames.substring(filenames.lastIndexOf("."));
                    up_bytes.add(loadFile(files));
                    Fileupload fileupload = new Fileupload();
                    fileupload.setName(filenames);
                    fileupload.setType(extension);
                    filenames = files.getName();
                    Log.d("filenames", " " + filenames);
                    Log.d("extensions", " " + filenames.substring(filenames.lastIndexOf(".")));
                    Log.d("up_bytes", " " + up_bytes.get(0));
                    params.put("file", new DataPart(filenames, up_bytes.get(0), "*/*"));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "ERROR " + e.getMessage() + "\n" + e.getCause(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                return params;
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(50000000, 1, 1));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);

    }

    /**
     * Reads the whole file into one array, looping because read may return fewer bytes than
     * requested. A stream that ends before the file length raises IOException.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            // File is too large
            Log.d("length", "file to large");
        }
        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        is.close();
        return bytes;
    }

    /**
     * After images, a first full download sets pref_patch_db_upload to 1; incremental runs leave
     * it as it is.
     */
    private void uploadImages() {
        if (isReversePatch) {
            pref.edit().putInt(GlobalStuffs.pref_patch_db_upload, 1).apply();
        }
    }

    /**
     * Names the archive _<user id>_<millis>.zip, creates the zip subfolder of the app folder, and
     * zips the app folder into it.
     */
    private void ZipFiles(Boolean isBg) {
        if (!isBg && progressdialog != null) {
            progressdialog.setMessage("Preparing Images ");
            progressdialog.setCancelable(false);
            progressdialog.show();
        }
        Log.e("ZipFiles", "ZipFiles");
        // _userId_timestamp
        String filenames = "_" + pref.getString(GlobalStuffs.prefUsedId, "") + "_" + System.currentTimeMillis() + ".zip";

        String sourceFolder = GlobalStuffs.getAppFolder(this).getPath();
        File zipPath = new File(sourceFolder, "zip/");
        if (!zipPath.exists()) {
            zipPath.mkdirs();
        }
        zipFolder(isBg, sourceFolder, GlobalStuffs.getAppFolder(this).getPath() + "/zip/" + filenames);

    }

    /**
     * Writes a flat zip: every plain file in srcFolder plus the files directly inside the image
     * directory, each entry named by file name only. Other subfolders, zip among them, are
     * skipped, so the archive never contains itself. After closing, uploadImagesZip sends it; an
     * IOException before that ends the step with only a stack trace.
     */
    private void zipFolder(Boolean isBg, String srcFolder, String destZipFile) {

        try {
            FileOutputStream fileWriter = new FileOutputStream(destZipFile);
            ZipOutputStream zip = new ZipOutputStream(fileWriter);
            File folder = new File(srcFolder);
            File[] files = folder.listFiles();
            Log.d("zipFolder1", "Zip directory: " + folder.getName());
            for (int i = 0; i < files.length; i++) {
                Log.d("zipFolder2", "Zip directory: " + folder.getName());
                if (files[i].isDirectory()) {
                    // Only the image directory is added from sub folders
                    if (files[i].getName().contentEquals(GlobalStuffs.getNewImageDirectory(this).getName())) {
                        File[] files1 = files[i].listFiles();
                        for (int j = 0; j < files1.length; j++) {
                            Log.d("", "Adding file: " + files1[j].getName());
                            try {
                                byte[] buffer = new byte[1024];
                                FileInputStream fis = new FileInputStream(files1[j]);
                                zip.putNextEntry(new ZipEntry(files1[j].getName()));
                                int length;
                                while ((length = fis.read(buffer)) > 0) {
                                    zip.write(buffer, 0, length);
                                }
                                zip.closeEntry();
                                fis.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Log.d("", "Adding file: " + files[i].getName());
                    try {
                        byte[] buffer = new byte[1024];
                        FileInputStream fis = new FileInputStream(files[i]);
                        zip.putNextEntry(new ZipEntry(files[i].getName()));
                        int length;
                        while ((length = fis.read(buffer)) > 0) {
                            zip.write(buffer, 0, length);
                        }
                        zip.closeEntry();
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
            zip.close();
            if (!isBg) Toast.makeText(this, "File Zipped Successfully", Toast.LENGTH_SHORT).show();
            uploadImagesZip(isBg, destZipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads the zip as part "file" under the name _<user id>_images.zip. On success, the local
     * zip is deleted and pref_patch_db_upload is set to 1; on failure, the zip stays in the zip
     * folder.
     */
    public void uploadImagesZip(Boolean isBg, String fileName) {

        if (!isBg) {
            if (progressdialog == null) {
                CreateProgressDialog();
            }
            progressdialog.setMessage("Uploading Images ");
            progressdialog.setCancelable(false);
            progressdialog.show();
        }
        String post_dbURL = GlobalStuffs.getPost_dbURL;
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, post_dbURL,
                response -> {
                    Log.d("uploadImagesZip ", " " + response);
                    new File(fileName).delete();
                    if (!isBg) {
                        progressdialog.cancel();
                    }
                    pref.edit().putInt(GlobalStuffs.pref_patch_db_upload, 1).commit();
                },
                error -> {
                    Log.d("error response ", " " + String.valueOf(error));
                    if (!isBg) {
                        progressdialog.cancel();
                        Toast.makeText(getApplicationContext(), "Errrr........." + error.getCause() + " \n" + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "post_db");
                params.put("token", pref.getString(pref_token, ""));
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    ArrayList<byte[]> up_bytes = new ArrayList<byte[]>();
                    File files = new File(fileName);
                    String filenames = files.getName();
                    String extension = filenames.substring(filenames.lastIndexOf("."));
                    up_bytes.add(loadFile(files));
                    Fileupload fileupload = new Fileupload();
                    fileupload.setName(filenames);
                    fileupload.setType(extension);
                    filenames = files.getName();
                    Log.d("filenames", " " + filenames);
                    Log.d("extensions", " " + filenames.substring(filenames.lastIndexOf(".")));
                    Log.d("up_bytes", " " + up_bytes.get(0));
                    params.put("file", new DataPart("_" + pref.getString(GlobalStuffs.prefUsedId, "") + "_images.zip", up_bytes.get(0), "*/*"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }

        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(50000000, 1, 1));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }


    /**
     * A reverse database at version 3 or above needs no change and returns true; otherwise
     * UpgradeDatabase decides the result.
     */
    private boolean versionCheck() {
        int dbversion = mDBHelperreverse.getDatabaseVersion();
        if (dbversion >= 3) {
            return true;
        }
        return UpgradeDatabase();

    }

    /**
     * Rebuilds the patch table with a patch_picture_name column inside one transaction: the old
     * table is renamed to patch_old, the new one is created, all rows are copied, and the version
     * is set to 3. INSERT ... SELECT * needs patch_old to have the same five columns in the same
     * order. If any step throws, endTransaction rolls everything back and the version stays below
     * 3, so the upgrade runs again on the next start. Returns true on an exception and false
     * otherwise.
     */
    private boolean UpgradeDatabase() {
        mDatabase = mDBHelperreverse.getDatabase();
        int version = mDatabase.getVersion();
        Log.d("UpgradeDatabase", " VERSION =" + version);
        if (version < 3) {
            mDatabase.beginTransaction();
            try {
                mDatabase.execSQL("ALTER TABLE patch RENAME TO patch_old;");
                String sql = "CREATE TABLE `patch` (`id` INTEGER NOT NULL,`patch_no` INTEGER,`patch_value` TEXT,`patch_status` INTEGER, `patch_picture_name` TEXT DEFAULT NULL,PRIMARY KEY(`id`));";
                mDatabase.execSQL(sql);
                mDatabase.execSQL("INSERT INTO patch SELECT * FROM patch_old;");
                mDatabase.setVersion(3);
                mDatabase.setTransactionSuccessful();
                Log.d("UpgradeDatabase", "DB VERSION 3 patch");
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            } finally {
                mDatabase.endTransaction();
            }
        }
        return false;
    }

    private void HandleExceptions() {
    }
}
