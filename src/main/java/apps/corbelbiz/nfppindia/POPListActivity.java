/*
 * Lists packages of practice grouped by month in an expandable list, and opens or downloads the
 * package document. populatedata files each practice under every month name it spans, within a
 * twelve-month cap. It builds a POPListAdapter from the ordered month names and the
 * month-to-practices map, then pre-expands the current month's group. The document button runs
 * CheckDocs, which either opens a local PDF through a FileProvider or, when the file is missing,
 * starts DownloadPOPDoc and shows a dialog. CheckDocs, onDestroy and DownloadPOPDoc.onPostExecute
 * share alertDialog; onPostExecute rewrites it when the download ends.
 */
package apps.corbelbiz.nfppindia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import apps.corbelbiz.nfppindia.adapters.POPListAdapter;
import apps.corbelbiz.nfppindia.models.PackageOfPractice;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class POPListActivity extends AppCompatActivity {

    DatabaseHelper mDBHelper;
    /**
     * Loaded once in onCreate from getPOPList. populatedata runs only when it is not empty.
     */
    ArrayList<PackageOfPractice> packageOfPractices;
    POPListAdapter adapter;
    ExpandableListView expendablelistview;
    /**
     * The download dialog created by CheckDocs. It stays null until the first download starts.
     */
    AlertDialog alertDialog;
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poplist);
        pref = getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);

        mDBHelper = new DatabaseHelper(this);

        expendablelistview = findViewById(R.id.expendablelistview);
        TextView title = findViewById(R.id.title);
        title.setText("POP");

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Places the group expand indicator between 40 dp and 20 dp from the right edge of the
        // screen.
        expendablelistview.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(20));

        // The getDrawable overload that takes a theme exists only from API 21 (Lollipop).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            expendablelistview.setGroupIndicator(getResources().getDrawable(R.drawable.indicator_grey, null));
        } else {
            expendablelistview.setGroupIndicator(getResources().getDrawable(R.drawable.indicator_grey));
        }
        packageOfPractices = mDBHelper.getPOPList();
        // With no practices, nothing is grouped and no adapter is set, so the list stays empty.
        if (packageOfPractices.size() > 0)
            populatedata();

        findViewById(R.id.btdoc).setOnClickListener(v -> {
            CheckDocs();
        });
    }

    /**
     * Rounds half up to whole pixels. For example, 40 dp at density 2.75 is 110.0, plus 0.5,
     * truncated to 110; 15 dp at density 1.5 is 22.5, plus 0.5, giving 23.
     */
    public int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Month names come from the month string array indexed by Calendar.MONTH (0 to 11), so the
     * array needs twelve entries. Groups appear in the order each month name is first reached, not
     * in calendar order, because months records each new name as it enters the map.
     */
    private void populatedata() {

        HashMap<String, List<PackageOfPractice>> listDataChild = new HashMap<String, List<PackageOfPractice>>();
        List<String> months = new ArrayList<String>();

        for (int i = 0; i < packageOfPractices.size(); i++) {
            PackageOfPractice model = packageOfPractices.get(i);
            Calendar from = Calendar.getInstance();
            from.setTime(model.getFromdate());

            Calendar to = Calendar.getInstance();
            to.setTime(model.getTodate());
            Log.d("date", " " + from.getTime() + " ----" + model.getTodate());
            String[] month = getResources().getStringArray(R.array.month);
            int date = from.getActualMaximum(Calendar.DATE);
            String head = month[from.get(Calendar.MONTH)];
            Log.e("HEAD", head + " " + model.getPackage_of_practice_to_date());

            // Groups are keyed by month name alone, so the same month in different years shares
            // one group.
            if (listDataChild.containsKey(head)) {
                listDataChild.get(head).add(model);
            } else {
                List<PackageOfPractice> monthlyPOPList = new ArrayList<PackageOfPractice>();
                monthlyPOPList.add(model);
                listDataChild.put(head, monthlyPOPList);
                months.add(head);
            }

            Log.w("?????? (-) " + from.getTime(), " ???????");
            Log.w("?????? (/) " + to.getTime(), " ???????");

            // Also list the practice under every following month up to its end month, counting
            // months with their year. Eleven more months put it in every month's group.
            int last = Math.min(to.get(Calendar.YEAR) * 12 + to.get(Calendar.MONTH), from.get(Calendar.YEAR) * 12 + from.get(Calendar.MONTH) + 11);
            // An end in the start month or earlier leaves last at or below the start, so the
            // practice stays only in its start month.
            if (last > from.get(Calendar.YEAR) * 12 + from.get(Calendar.MONTH)) {

                Log.w("?????? (A) " + from.getTime(), " ???????");
                Log.w("?????? (B) " + to.getTime(), " ???????");

                do {

                    // from is advanced in place, so after the loop it no longer holds the start
                    // date. It is not read again for this practice.
                    from.add(Calendar.MONTH, 1);
                    head = month[from.get(Calendar.MONTH)];
                    Log.d("HEAD", head + " " + from.getTime());
                    if (listDataChild.containsKey(head)) {
                        listDataChild.get(head).add(model);
                    } else {
                        List<PackageOfPractice> monthlyPOPList = new ArrayList<PackageOfPractice>();
                        monthlyPOPList.add(model);
                        listDataChild.put(head, monthlyPOPList);
                        months.add(head);
                    }

                    // Example: a practice running January to March is added to January, then
                    // February and March; one running November to February also to December and
                    // January.
                    if (last > from.get(Calendar.YEAR) * 12 + from.get(Calendar.MONTH)) {
                        continue;
                    } else {
                        break;
                    }
                } while (true);
            } else {
                Log.e("else", to.get(Calendar.MONTH) + " -->");
            }
        }

        // Stays -1 when no group name parses to the current month, and then no group is
        // pre-expanded.
        int selectedIndex = -1;

        // Find the group for the current month
        for (int i = 0; i < months.size(); i++) {
            String month = months.get(i);
            Calendar calendar = Calendar.getInstance();
            // Each group name must parse as a month name in the configured locale; a name that
            // does not is logged and skipped. The parsed date has only its month compared with
            // today's, never its year.
            SimpleDateFormat df = new SimpleDateFormat("MMM", getResources().getConfiguration().locale); // Jan
            try {
                Log.e("----" + month, " ------");
                Date date = df.parse(month);

                Date currDate = calendar.getTime();
                Calendar cal = Calendar.getInstance();
                cal.setTime(currDate);


                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);

                if (calendar1.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                    selectedIndex = i;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("month", " " + month + "--------->");
        }


        adapter = new POPListAdapter(this, months, listDataChild, selectedIndex);

        expendablelistview.setAdapter(adapter);


        // Expanding a group collapses the one expanded before it. The listener is set before the
        // pre-expansion below, so that group is tracked too.
        expendablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expendablelistview.collapseGroup(previousGroup);
                previousGroup = groupPosition;

            }
        });

        // Expands the current month's group and scrolls it to the top of the list.
        if (selectedIndex > -1) {
            expendablelistview.expandGroup(selectedIndex);
            expendablelistview.smoothScrollToPosition(selectedIndex);
            expendablelistview.setSelectionFromTop(selectedIndex, 0);
        }
    }

    /**
     * Cancelling a dialog that is still showing keeps it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    /**
     * Opens the package document when it is on disk, and downloads it otherwise. A null name, or
     * the text "null", from getPOPDocument counts as no document and only shows a toast.
     */
    private void CheckDocs() {
        String docname = mDBHelper.getPOPDocument();
        Log.e("docs name", ' ' + docname);
        if (docname != null && !docname.contentEquals("null")) {
            File filepath = GlobalStuffs.getNewImageDirectory(this);
            if (!filepath.exists()) {
                filepath.mkdirs();
            }
            File file = new File(filepath, docname);
            Log.e("qq->", ' ' + file.getAbsolutePath());
            if (!file.exists()) {
                // The download starts before the dialog exists. onPostExecute, however, runs on
                // the main thread only after this method returns, so alertDialog is already
                // assigned when it reads it.
                new DownloadPOPDoc().execute(docname);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.file_not_found));
                builder.setMessage(getResources().getString(R.string.downloading_file_please_wait));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                alertDialog = builder.create();
                alertDialog.show();

            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read grant lets the viewer app open the content URI that FileProvider builds
                // for the file.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The authority must match the FileProvider declared for the app, and the file
                // must lie in a directory that provider shares.
                Uri fileUri = FileProvider.getUriForFile(this, "apps.corbelbiz.nfppindia.fileprovider", file);
                intent.setDataAndType(fileUri, "application/pdf");

                // When no installed app can view PDFs, the intent does not resolve and nothing
                // happens.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.docs_not_available), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Downloads the named document on a background thread. It returns the file name on success and
     * null on any failure, and that result drives the dialog in onPostExecute.
     */
    private class DownloadPOPDoc extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String file_name = strings[0];
            URL url;
            byte[] buffer = new byte[1024];

            File filepath = new File(GlobalStuffs.imagepath);

            try {
                Log.e("URL--", GlobalStuffs.getImageURL + file_name);
                // The file name is appended to GlobalStuffs.getImageURL, with spaces encoded as
                // %20.
                url = new URL((GlobalStuffs.getImageURL + file_name).replaceAll(" ", "%20"));
                Log.d("url", url.getPath());

                if (!filepath.exists()) {
                    filepath.mkdirs();
                }
                // Download into a ".part" file and rename it once complete
                File file = new File(filepath, file_name + ".part");
                File finalFile = new File(filepath, file_name);
                Log.e("file", file + " ");
                int count;
                URLConnection conection = url.openConnection();

                DataOutputStream output = new DataOutputStream(
                        new FileOutputStream(file));
                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                // stream.
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }

                output.flush();
                output.close();
                // A failed rename leaves the .part file in place and reports failure.
                if (!file.renameTo(finalFile)) {
                    return null;
                }
                // doInBackground runs off the main thread, so its toasts are posted to the main
                // looper.
                Handler handler = new Handler(getApplicationContext().getMainLooper());
                handler.post(new Runnable() {


                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.downloading_completed) + "\n" + getResources().getString(R.string.click_again_to_open_file), Toast.LENGTH_SHORT).show();

                    }
                });


                return file_name;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ConnectException e) {
                // A refused connection gets its own toast asking for internet access. Other
                // failures are only printed.
                Handler handler = new Handler(getApplicationContext().getMainLooper());
                handler.post(() -> Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_to_internet_to_download), Toast.LENGTH_SHORT).show());
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // null tells onPostExecute that the download failed.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is changed only if the user has not dismissed it. After a failed download
            // it says so and keeps its OK button; otherwise its button then reopens the document.
            if (alertDialog.isShowing() && s == null) {
                alertDialog.setMessage(getResources().getString(R.string.error_try_again));
            } else if (alertDialog.isShowing()) {
                alertDialog.setMessage(getResources().getString(R.string.downloading_completed));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getResources().getString(R.string.open));
                // Replacing the button's click listener stops the dialog from closing itself on
                // tap. The new handler reruns CheckDocs, which now finds the file and opens it,
                // and then hides the dialog.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckDocs();
                        alertDialog.hide();
                    }
                });
            }
        }
    }
}
