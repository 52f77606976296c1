/*
 * Schedules a recurring background job and runs a sync that uploads stored patch rows to the
 * server one at a time. SyncAll starts only when a login token is stored. It prepares the patch
 * table, then loops: getPatchfrmtb takes the next patch, and postPatch sends it either as form
 * fields or, when it names a picture, as a multipart request carrying a JPEG. Each accepted upload
 * deletes its row and fetches the next, so the network callbacks drive the loop until the table is
 * empty. Outcomes are reported as "completed %% outcome %% message" strings, and ProgressDialog1
 * only writes log lines.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import apps.corbelbiz.nfppindia.models.Patch;
import apps.corbelbiz.nfppindia.volley.Fileupload;
import apps.corbelbiz.nfppindia.volley.VolleyMultipartRequest;
import apps.corbelbiz.nfppindia.volley.VolleySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BG {
    /**
     * Static, so it is shared by every SyncAll instance; CheckSync sets it to true when a sync
     * begins.
     */
    static boolean isInProgress;

    /**
     * Enqueues NotificationWorker under the unique name "periodic" with REPLACE, so calling this
     * again swaps the earlier schedule for a new one instead of adding a second job. Runs happen
     * only while a network is connected and the battery is not low.
     */
    public static void setWorkManagerPeriodic(Context mContext,boolean start) {
        Log.e("BIBIN ", " setWorkManagerPeriodic");
        WorkManager myWorkManager = WorkManager.getInstance(mContext);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();


        Data.Builder inputDataBuilder = new Data.Builder();
        // Passed to the worker as input data under the key "_type".
        inputDataBuilder.putString("_type", "periodic");

        // A 3-hour period with a 25-minute flex lets WorkManager run the job anywhere in the last
        // 25 minutes of each period; the first run waits at least 1 hour.
        PeriodicWorkRequest myWorkRequest =
                new PeriodicWorkRequest.Builder(NotificationWorker.class, 3, TimeUnit.HOURS, 25, TimeUnit.MINUTES)
                        .setConstraints(constraints)
                        .setInputData(inputDataBuilder.build())
                        .setInitialDelay(1, TimeUnit.HOURS)
                        .build();

        myWorkManager.enqueueUniquePeriodicWork("periodic", ExistingPeriodicWorkPolicy.REPLACE, myWorkRequest);
    }

    /**
     * Returns the whole minutes until the next 10:41:00 local time, moving to tomorrow when
     * today's 10:41 is less than a minute away or past. At 09:00 it returns 101. At 11:00 the
     * first difference is -19, so a day is added, giving 1421. At 10:40:30 the difference is 30 s,
     * which truncates to 0 minutes, so tomorrow is chosen as well.
     */
    public static long getTimeDifference() {

        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        // Only the hour, minute and second are set; the milliseconds of the current time stay in
        // the calendar.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 41);
        calendar.set(Calendar.SECOND, 0);

        Date setTime = calendar.getTime();

        long difference = setTime.getTime() - System.currentTimeMillis();

        long minutes = (difference / 1000) / 60;

        // if the time of day has already passed then it will select tomorrow's time.
        if (minutes < 1) {
            Log.e("Diff <1", "" + minutes);
            // Adding to DAY_OF_MONTH rolls over month and year ends through Calendar's normal
            // field arithmetic.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // minutes left until the selected time
        return ((calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000) / 60;
    }

    /**
     * doInBackground only starts the chain; the uploads finish later on network callbacks. The
     * status strings are passed to onPostExecute by explicit calls, separate from the framework's
     * own call after doInBackground returns null.
     */
    public static class SyncAll extends AsyncTask<String, String, String> {
        ProgressDialog1 progressdialog;
        /**
         * Static, so each new SyncAll overwrites it; the response callbacks use it to open the
         * database.
         */
        public static Context context;
        DatabaseHelperReverse mDBHelperreverse;
        DatabaseHelper mDBHelper;

        /**
         * Counts patches the server accepted in this run and drives the progress value. It is
         * reset to 0 in preparepostpatch and again when the table runs empty.
         */
        int pos = 0;
        SharedPreferences pref;

        public SyncAll(Context mContext) {
            context = mContext;
            mDBHelper = new DatabaseHelper(mContext);
            mDBHelperreverse = new DatabaseHelperReverse(mContext);
            pref = mContext.getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
            progressdialog = new ProgressDialog1(context);
        }

        /**
         * SYNC_ALL on the main helper must succeed before any patch is prepared; on failure the
         * run ends with "Prepare Syncing Error".
         */
        private void CheckSync() {
            isInProgress = true;
            if (mDBHelper.SYNC_ALL()) {
                progressdialog.setMessage("\n\n SYNCING");
                preparepostpatch();
            } else {
                progressdialog.setMessage("\n\n Prepare Syncing Error");
                onPostExecute("completed %% error %% "+"Prepare Syncing Error");
            }
        }

        /**
         * The count returned by the reverse helper becomes the progress maximum. A count of zero
         * or less ends the run at once with the success message "Nothing to Sync".
         */
        private void preparepostpatch() {
            progressdialog.show();
            progressdialog.setMessage("\n Preparing to connect server");
            pos = 0;
            progressdialog.setProgress(0);
            int total = mDBHelperreverse.preparepostpatch();
            if (total > 0) {

                progressdialog.setMessage("\n Syncing in progress..");
                progressdialog.setMax(total);
                getPatchfrmtb();

            } else {
                progressdialog.setMessage("nothing_to_sync..");
                progressdialog.hide();
                onPostExecute("completed %% success %% "+"Nothing to Sync");
            }

        }

        /**
         * One step of the upload loop, called first from preparepostpatch and then again after
         * each accepted upload. The foreground check runs before every patch, so a sync stops
         * between uploads once the app is opened.
         */
        private void getPatchfrmtb() {
            if(GlobalStuffs.isAppOnForeground(context)){

                onPostExecute("completed %% error %% "+"App Running In Foreground");
                return;
            }
            Patch patch = mDBHelperreverse.getPatchfrmtb();
            // A null patch means no rows are left, which ends the run with success and resets the
            // counter.
            if (patch == null) {
                progressdialog.setProgress(0);
                progressdialog.setMax(0);
                progressdialog.setMessage("completed");
                progressdialog.hide();
                pos = 0;
                progressdialog.setMessage("completed");
                onPostExecute("completed %% success %% "+"Completed");
            } else {
                postPatch(patch);
            }

        }

        /**
         * Sends one patch as URL-encoded form fields. A success response moves the loop on; every
         * other outcome ends the run with an error string.
         */
        private void postPatch(final Patch patch) {
            // A picture name that is non-null and not the literal text "null" sends the patch as
            // multipart through postPatchWithImage.
            if(patch.getPatch_picture_name()!= null && !patch.getPatch_picture_name().contentEquals("null")) {
                postPatchWithImage(patch);
                return;
            }


            String postpatchurl = GlobalStuffs.postpatchurl;
            Log.d("cat", "urlLogin" + postpatchurl);
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                    postpatchurl, response -> {
                Log.d("response", " " + response);


                try {
                    JSONObject mainObject = new JSONObject(response);
                    // The server's JSON must hold a boolean "status"; if it is missing or not
                    // JSON, the catch below reports "JSON Error".
                    if (mainObject.getBoolean("status")) {

                        pos = pos + 1;
                        progressdialog.setProgress(pos);
                        DatabaseHelper db = new DatabaseHelper(context);
                        // Deletes only one row whose patch_no equals the patch id, so rows that
                        // share a patch_no are removed one per accepted upload.
                        String deleteSQL = "DELETE FROM patch WHERE id = (SELECT id FROM patch WHERE patch_no=? LIMIT 1);";
                        Log.d("delesql0 ", deleteSQL);
                        SQLiteDatabase db2 = db.getDatabase();
                        db2.execSQL(deleteSQL, new Object[]{patch.getPatch_id()});
                        db2.close();

                        // The next patch is fetched from inside the response callback, so each
                        // upload waits for the one before it to be accepted.
                        getPatchfrmtb();
                    } else {
                        String message = mainObject.getString("msg");

                        // A message equal to the invalid-token text removes the stored token, so
                        // doInBackground skips syncing until a new token is saved.
                        if(message.contentEquals(GlobalStuffs.invalid_token)){
                            SharedPreferences.Editor editor = pref.edit();
                            editor.remove(GlobalStuffs.pref_token);
                            editor.apply();

                            onPostExecute("completed %% error %% "+"Login Expired");

                        }else {
                            progressdialog.setMessage("error_try_again \n" + message);
                            onPostExecute("completed %% error %% "+"Response Error: " + mainObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onPostExecute("completed %% error %% "+"JSON Error");
                }

            }, error -> {
                progressdialog.setMessage("\nerror_try_again");
                try {
                    Log.d("postPatch ", "error\n" + error.hashCode());

                    if (error instanceof NetworkError)
                        progressdialog.setMessage("\nno_internet_try_again_connected_internet");

                    progressdialog.setCancelable(true);
                }catch (Exception e){e.printStackTrace();}
                onPostExecute("completed %% error %% "+"Network Error");
            }) {
                // The patch id is sent under two keys, patch_id and api_patch_count_no.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", pref.getString(GlobalStuffs.pref_token,""));
                    params.put("patch_id", patch.getPatch_id());
                    params.put("api_patch_count_no", patch.getPatch_id());
                    String patch_content;
                    // Other non-null names returned earlier, and the text "null" names no
                    // picture, so the content goes as it is.
                    if(patch.getPatch_picture_name() != null && !patch.getPatch_picture_name().contentEquals("null")) {
                        // Each occurrence of the picture name in the content is replaced with the
                        // string mDBHelper.getImageInString returns for that name.
                        patch_content = patch.getPatch_content().replace(patch.getPatch_picture_name(), mDBHelper.getImageInString(patch.getPatch_picture_name()));
                    }else{
                        patch_content = patch.getPatch_content();
                    }
                        params.put("data_update", patch_content);


                    Log.d("patch", patch_content);
                    // the token is left out of the log
                    Map<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove("token");
                    Log.d("params", loggedParams.toString());
                    return params;
                }
            };

            // With a 10 s first timeout, 1 retry and a backoff multiplier of 1.0, the retry gets
            // 10 + 10 × 1.0 = 20 s, for at most two attempts.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    (float) 1.0));
            // Queued on the AppController request queue under the tag "api".
            AppController.getInstance().addToRequestQueue(stringRequest, "api");
        }




        /**
         * Sends one patch as multipart with its picture as a file part. On a true status it
         * deletes the row and continues the loop like postPatch. A false status only hides the
         * dialog, and a parse failure or request error is only logged, with no onPostExecute call.
         */
        private void postPatchWithImage(final Patch patch) {

        String postpatchurl = GlobalStuffs.postpatchurl;
        VolleyMultipartRequest volleyAddMultipartRequest = new VolleyMultipartRequest(
                com.android.volley.Request.Method.POST, postpatchurl,
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        if(object.getBoolean("status")) {
                            pos = pos + 1;
                            progressdialog.setProgress(pos);
                            DatabaseHelper db = new DatabaseHelper(context);
                            // Same single-row delete as in postPatch, matching on patch_no.
                            String deleteSQL = "DELETE FROM patch WHERE id = (SELECT id FROM patch WHERE patch_no=? LIMIT 1);";
                            Log.d("delesql1 ", deleteSQL);
                            SQLiteDatabase db2 = db.getDatabase();
                            db2.execSQL(deleteSQL, new Object[]{patch.getPatch_id()});
                            db2.close();


                            getPatchfrmtb();
                        }else{
                            progressdialog.hide();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Log.d("error response ", " " + error);
                }
        ) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", pref.getString(GlobalStuffs.pref_token,""));
                params.put("patch_id", patch.getPatch_id());
                params.put("api_patch_count_no", patch.getPatch_id());
                params.put("data_update", patch.getPatch_content());
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    String fname = patch.getPatch_picture_name();
                    // A name without a dot has no type, and its picture still goes as "pic".
                    String type = fname.lastIndexOf(".") < 0 ? "" : fname.substring(fname.lastIndexOf("."));

                    // Loads the stored picture by name through GlobalStuffs, using the context
                    // saved by the constructor.
                    Bitmap bitmap = new GlobalStuffs().getImageFromName(patch.getPatch_picture_name(),context);

                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    // Re-encodes as JPEG at the GlobalStuffs.ImageClarity quality, whatever the
                    // original file type was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, GlobalStuffs.ImageClarity, bytearrayoutputstream);
                    byte[] byteArray = bytearrayoutputstream.toByteArray();

                    Fileupload fileupload = new Fileupload();
                    fileupload.setName(fname);
                    fileupload.setType(type);
                    String fileName = patch.getPatch_picture_name();
                    Log.d("filenames", " " + fileName);
                    // The part is named "pic" and uses the picture name as its file name.
                    params.put("pic", new DataPart(fileName, byteArray, "*" + "/" + "jpeg"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        // A first timeout of 5,000,000 ms (about 83 minutes), with the default retry count and
        // backoff.
        volleyAddMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the VolleySingleton queue, not the AppController queue that postPatch uses.
        VolleySingleton.getInstance(context).addToRequestQueue(volleyAddMultipartRequest);
    }

        @Override
        protected String doInBackground(String... params) {
            if (!pref.getString(GlobalStuffs.pref_token, "").contentEquals(""))//login completed
                CheckSync();
            Log.w("SyncAll", "doInBackground CheckSync");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.w("SyncAll", "onPostExecute CheckSync");
        }
    }

    /**
     * Has the calls of a progress dialog but shows nothing: setMessage, show, hide and setMax
     * write log lines, and the others do nothing.
     */
    private static class ProgressDialog1 {

        private ProgressDialog1(Context mContext) {
    }

        private void setMessage(String msg) {
            Log.e("ProgressDialog1", "SetMessage " + msg);
        }

        private void setCancelable(boolean b) {
    }

        private void show() {
            Log.e("ProgressDialog1", "Show");
        }

        private void hide() {
            Log.e("ProgressDialog1", "hide");
    }

        private void setProgress(int pos) {
    }

        private void setMax(int total) {
            Log.e("ProgressDialog1", "setMax " +total);
        }
    }


}
