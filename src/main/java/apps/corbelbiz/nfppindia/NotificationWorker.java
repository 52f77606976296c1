/*
 * Runs a background sync as a WorkManager job and reports it in a status-bar notification. doWork
 * checks, in order, for a stored token, a network, a fast network and the app being in the
 * background. A failed network or foreground check enqueues a fresh run 30 minutes later. Two
 * preference keys, the in-progress flag and the start time, keep syncs from overlapping; the
 * BG.SyncAll completion callback clears them. showNotification and hideNotification share one
 * notification id, so progress, result and removal all act on the same notification.
 */
package apps.corbelbiz.nfppindia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorker extends Worker {
    private static final String WORK_RESULT = "work_result";
    Context context;

    SharedPreferences pref;
    NotificationManager manager;
    BG.SyncAll syncAll;


    public NotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        pref = context.getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public ListenableWorker.Result doWork() {

        Data inputData = getInputData();
        String MESSAGE_STATUS = inputData.getString("MESSAGE_STATUS");
        String _type = inputData.getString("_type");


        Data output = new Data.Builder()
                .putString(WORK_RESULT, "Jobs Finished")
                .build();

        // Without a stored token the job fails and stays failed: unlike the network and foreground
        // checks, this one enqueues no later run.
        if (pref.getString(GlobalStuffs.pref_token, "").contentEquals("")) {
            Log.e("TOMAS doWork", "pref_token ='' ");
            return ListenableWorker.Result.failure(output);
        }


        if (!GlobalStuffs.isNetworkConnected(this.context)) {
            reSchedule(this.context);
            return ListenableWorker.Result.failure(output);
        }

        if (!GlobalStuffs.isFastNetworkConnected(this.context)) {
            reSchedule(this.context);
            return ListenableWorker.Result.failure(output);
        }

        // While the app is in the foreground the sync is put off. This failure carries no output
        // data.
        if (GlobalStuffs.isAppOnForeground(this.context)) {
            reSchedule(this.context);
            return ListenableWorker.Result.failure();
        }

        long curr_time = System.currentTimeMillis();
        long sync_time = pref.getLong(GlobalStuffs.pref_sync_time, -1);

        // Skip while another sync started less than 30 minutes ago is still marked as running
        if (pref.getBoolean(GlobalStuffs.pref_sync_inprogress, false) && sync_time > -1) {
            // Example: a sync started at time T blocks runs until T plus 1,800,000 ms. A run at
            // T+20 min fails without rescheduling. A run at T+40 min goes ahead and overwrites
            // both keys.
            if (curr_time < (sync_time + 1000 * 60 * 30)) {
                return ListenableWorker.Result.failure();
            }
        }

        Log.e("TOMAS doWork", "type=" + _type);


        // Runs enqueued by reSchedule carry empty input data, so MESSAGE_STATUS is absent there
        // and the text falls back to an empty string.
        String message = MESSAGE_STATUS == null ? "" : MESSAGE_STATUS;
        showNotification("Syncing", message, true);


        // Both keys are written before the sync starts, so a worker started in the meantime sees
        // the flag and the fresh start time.
        SharedPreferences.Editor editor1 = pref.edit();
        editor1.putBoolean(GlobalStuffs.pref_sync_inprogress, true);
        editor1.putLong(GlobalStuffs.pref_sync_time, System.currentTimeMillis());
        editor1.apply();


        syncAll = new BG.SyncAll(this.context) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.e(" BG.SyncAll", "onPostExecute " + s);

                if (s != null) {

                    // The result must hold at least three parts separated by " %% ". The third
                    // part becomes the final notification text.
                    String[] strings = s.split(" %% ");

                    for (String string : strings) {
                        Log.e("STRINGS ", " " + string);
                    }

                    showNotification("Syncing", strings[2].replace(" %% ", ""), false);
                    // The same editor now removes both guard keys, so the next run is not blocked.
                    editor1.remove(GlobalStuffs.pref_sync_inprogress);
                    editor1.remove(GlobalStuffs.pref_sync_time);
                    editor1.apply();

                } else {
                    Log.e(" BG.SyncAll", "onPostExecute null");
                    // Removes the progress while the sync is still marked as running; a final
                    // message shown already stays.
                    if (pref.getBoolean(GlobalStuffs.pref_sync_inprogress, false)) {
                        hideNotification();
                    }
                }
            }
        };
        // execute starts the sync asynchronously. doWork therefore returns success at once, before
        // the sync finishes, and the outcome is handled only in onPostExecute above.
        syncAll.execute(new String[0]);


        Log.e("TOMAS doWork", "isNetworkConnected true");
        return ListenableWorker.Result.success(output);

    }

    /**
     * Enqueues a new one-off run of this worker after 30 minutes. It waits for a connected network
     * and a battery that is not low, and its input data is empty. The caller still returns its own
     * failure result.
     */
    private void reSchedule(final Context context) {

        Log.e("TOMAS doWork", "reSchedule");


        WorkManager workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        Data.Builder builder = new Data.Builder();


        final OneTimeWorkRequest mRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(30, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(builder.build())
                .build();
        workManager.enqueue(mRequest);

    }

    private void showNotification(String ack_title, String ack_msg, boolean indeterminate) {

        NotificationCompat.Builder builder;
        String CHANNEL_ID = "channelId";

        // Notification channels exist only from Android 8.0 (O). There the notification must name
        // a channel, and this creates it on every call with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_NAME = "channelName";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(ack_title)
                .setContentText(ack_msg)
                .setOnlyAlertOnce(true)
                .setSound(null)
                .setSmallIcon(R.mipmap.ic_launcher);

        // An indeterminate bar marks the sync as running. The result notification is posted
        // without one.
        if (indeterminate) {
            builder.setProgress(100, 0, true);
        }

        // Fixed id 1: the progress notification is replaced by the result, which stays.
        manager.notify(1, builder.build());
    }

    /**
     * Removes the notification with the shared id 1, provided the manager was obtained.
     */
    private void hideNotification() {
        if (manager != null) {
            manager.cancel(1);
        }
    }


}
