/*
 * Logs a user in against a licence service and prepares local data for each crop the service
 * returns. The OK button checks that username, password and key are filled, passes the device's
 * ANDROID_ID to GlobalStuffs, disables itself and calls login, which sends all the values in a
 * Volley POST. When the status is true, each entry in the info array is saved to shared
 * preferences, has its crop database copied from the template if missing, and is written to
 * DatabaseHelper and the common crops store. After that PermissionSingleActivity opens. Every
 * failure path hides the progress dialog and re-enables OK so the user can try again.
 */
package apps.corbelbiz.nfppindia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.work.WorkManager;

import apps.corbelbiz.nfppindia.models.CommonCrops;
import apps.corbelbiz.nfppindia.models.Crop;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
{

    EditText user, pass, key;
    Button ok;
    GlobalStuffs globalStuffs;
    ProgressDialog progressdialog;
    /**
     * True for two seconds after a first back press; a second press within that window ends the
     * process.
     */
    boolean doubleBackToExitPressedOnce = false;

    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * The runtime request for this permission is made in checkAppPermission.
     */
    String mPermission = "android.permission.INTERNET";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressdialog = new ProgressDialog(LoginActivity.this);
        progressdialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it while a request is pending; each outcome
        // of login closes it.
        progressdialog.setCancelable(false);
        progressdialog.setMessage("Logging.....");


        // Cancels all WorkManager work queued for the app each time this screen is created.
        WorkManager.getInstance(this).cancelAllWork();
        checkAppPermission();
        globalStuffs = new GlobalStuffs();
        user = findViewById(R.id.etUsername);
        pass = findViewById(R.id.etPassword);
        // Long press toggles password visibility
        pass.setOnLongClickListener(view ->
        {
            // Only the exact text-plus-password type counts as masked; any other input type is
            // switched to masked on the next long press.
            if (pass.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
            {
                pass.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else
            {
                pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // Returning false leaves the long click unconsumed, so the field's own long-press
            // handling still runs.
            return false;
        });
        key = findViewById(R.id.etKey);
        ok = findViewById(R.id.btOK);
        ok.setOnClickListener(view ->
        {
            // The checks run in order and stop at the first empty field, so only one message shows
            // at a time.
            if (user.getText().toString().contentEquals(""))
            {
                Toast.makeText(LoginActivity.this, "Please enter username", Toast.LENGTH_SHORT).show();
            }
            else if (pass.getText().toString().contentEquals(""))
            {
                Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
            }
            else if (key.getText().toString().contentEquals(""))
            {
                Toast.makeText(LoginActivity.this, "Please enter key", Toast.LENGTH_SHORT).show();
            }
            else
            {
                String deviceId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                GlobalStuffs.setDeviceId(deviceId);
                // Disabled so that repeated taps cannot start parallel logins; only the failure
                // paths in login enable it again.
                ok.setEnabled(false);
                login(
                        user.getText().toString(),
                        pass.getText().toString(),
                        key.getText().toString(),
                        deviceId
                );
            }
        });
    }

    /**
     * Runs asynchronously: the progress dialog shows at once, and the outcome is handled in the
     * Volley callbacks on the main thread.
     */
    public void login(String username, String password, String key, String deviceId)
    {
        progressdialog.show();
        // Each user value is percent-encoded with Uri.encode so characters such as & or = in a
        // password cannot break the query; GlobalStuffs.crop_id is appended as it is.
        String licenceURL = GlobalStuffs.licenceURL + "&key=" + Uri.encode(key) + "&device_id=" + Uri.encode(deviceId)
                + "&username=" + Uri.encode(username)
                + "&user_password=" + Uri.encode(password) + "&crop_id=" + GlobalStuffs.crop_id;
        Log.d("cat", "URL" + GlobalStuffs.licenceURL);
        // The request body is null; every parameter travels in the URL.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                licenceURL,
                null,
                (JSONObject response) ->
                {
                    Log.d("cat", "URL" + GlobalStuffs.licenceURL + "  response received");
                    try
                    {
                        response.toString();
                        // getBoolean throws JSONException when status is missing or not a boolean,
                        // which leads to the catch below.
                        boolean status = response.getBoolean("status");
                        if (status)
                        {
                            JSONArray jsonArray = response.getJSONArray("info");
                            for (int j = 0; j < jsonArray.length(); j++)
                            {
                                JSONObject obj_info = jsonArray.getJSONObject(j);

                                // The same preference keys are written on every iteration, so
                                // after the loop they hold the values of the last entry.
                                SharedPreferences pref = getApplicationContext().getSharedPreferences(GlobalStuffs.getPrefName(), MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString(GlobalStuffs.pref_token, obj_info.getString("token"));
                                editor.putString(GlobalStuffs.prefUsedId, obj_info.getString("userid"));
                                editor.putString(GlobalStuffs.prefUsedName, obj_info.getString("name"));
                                String crop_id = obj_info.getString("crop_id");
                                editor.putString(GlobalStuffs.pref_crop_id, crop_id);
                                editor.putString(GlobalStuffs.pref_crop_name, obj_info.getString("crop_name"));
                                editor.putString(GlobalStuffs.pref_season_id, obj_info.getString("season_id"));
                                editor.apply();
                                // The crop id is set globally before the DatabaseHelper below is
                                // created for this entry.
                                GlobalStuffs.setCropId(crop_id);
                                String dbName = GlobalStuffs.getDatabaseName(crop_id);
                                String destPath = GlobalStuffs.getDatabasePath(GlobalStuffs.getDatabaseName(crop_id));
                                File file = new File(destPath);
                                // The template is copied only when no database file exists for
                                // this crop, so data already on the device is kept. A copy failure
                                // shows a toast, but the loop goes on.
                                if (!file.exists())
                                {
                                    if (!GlobalStuffs.copyDatabase(LoginActivity.this, dbName))
                                    {
                                        Toast.makeText(LoginActivity.this, "Database copy Error", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Log.e("Database ", " " + GlobalStuffs.crop_id + " " + dbName);
                                    }
                                }

                                Crop cropListData = new Crop();
                                cropListData.setCrop_id(crop_id);
                                cropListData.setCrop_name(obj_info.getString("crop_name"));
                                cropListData.setCrop_yield_str(obj_info.getString("yield"));
                                // Stage and flag are fixed at "10" for every crop stored here.
                                cropListData.setCrop_stage("10");
                                cropListData.setCrop_area_unit(obj_info.getString("area_unit"));
                                cropListData.setFlag("10");
                                // A failed insert shows a toast but does not stop the login.
                                boolean cropInserted = new DatabaseHelper(LoginActivity.this).insertCrop(cropListData, null);
                                if (!cropInserted)
                                {
                                    Toast.makeText(LoginActivity.this, "Error on inserting Crop Details", Toast.LENGTH_SHORT).show();
                                }
                                CommonCrops commonCrops = new CommonCrops();
                                commonCrops.setCrops_id(cropListData.getCrop_id());
                                commonCrops.setCrops_name(cropListData.getCrop_name());
                                commonCrops.setCrops_token(obj_info.getString("token"));
                                commonCrops.setCrops_user_name(obj_info.getString("name"));
                                commonCrops.setCrops_userid(obj_info.getString("userid"));
                                commonCrops.setCrops_season_id(obj_info.getString("season_id"));
                                // Stored under the entry's season id, together with its token,
                                // user name and user id.
                                GlobalStuffs.InsertCommonCrops(commonCrops, commonCrops.getCrops_season_id());
                            }
                            // One entry per crop of the user: the next screen opens once, after
                            // all of them are stored. With none there is nothing to log in to.
                            if (jsonArray.length() > 0)
                            {
                                progressdialog.cancel();
                                startActivity(new Intent(LoginActivity.this, PermissionSingleActivity.class));
                                Toast.makeText(LoginActivity.this, "Successfully  logged in....", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                ok.setEnabled(true);
                                progressdialog.hide();
                                Toast.makeText(LoginActivity.this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // With a false status the server's msg is shown; getString throws when
                            // msg is absent, which takes the catch path without a toast.
                            ok.setEnabled(true);
                            progressdialog.hide();

                            Toast.makeText(LoginActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        }


                    }
                    catch (JSONException e)
                    {
                        // Any missing or mistyped field in the response ends here. Entries stored
                        // before the failure stay stored, and no message is shown.
                        e.printStackTrace();
                        Log.d("pat", "erorr" + e);
                        progressdialog.hide();
                        ok.setEnabled(true);
                    }
                }, error ->
        {
            error.printStackTrace();
            VolleyLog.d("cat", "Error: " + error.getMessage());
            // Every transport error, including a timeout, is reported to the user as a
            // connectivity problem.
            progressdialog.hide();
            ok.setEnabled(true);
            Toast.makeText(LoginActivity.this, "Please Check Internet Connectivity", Toast.LENGTH_SHORT).show();
        });
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(3000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private boolean checkAppPermission()
    {
        // Asks for the permission only when it is not already granted. The answer arrives
        // asynchronously and is not awaited, and the method returns true either way.
        if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            Log.w("Permission settings ", "COmpleted");
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // A second press within two seconds ends the whole process with System.exit instead of
        // finishing the activity.
        if (doubleBackToExitPressedOnce)
        {
            System.exit(0);
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms, so presses further apart each just show the toast.
        // super.onBackPressed is never called, so a back press alone does not close this screen.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
