/*
 * Robolectric tests of the pest and disease library, the package of practice month list and its
 * document, training downloads, QR scan to the farmer hub, camera permission and weather. Tables
 * come from StandIn.store() through load(), and files are fetched over HTTP from the server
 * started once for the class. Screens that open a PDF need pdfViewer() so their resolveActivity
 * finds a handler. Every test starts logged in. Download results are awaited with
 * TestData.idleUntil before they are checked.
 */
package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.qrcode.barscan.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: pest and disease library, POP, training, QR scan and weather (J11-J13, grid Scan and Weather). */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private Context ctx;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();   // before the app reads its server address
    }

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        TestData.login(ctx);
    }

    /** Copies the stand-in's rows of these tables into the crop database, as a first install does. */
    private void load(String... tables) throws Exception {
        // Each table's "rows" becomes one INSERT per row, with the row's keys as columns and its
        // values bound to ? placeholders. A row {id: 1, name: "x"} gives INSERT INTO t (id,name)
        // VALUES (?,?) with "1" and "x".
        JSONObject all = StandIn.store().getJSONObject("tables");
        for (String table : tables) {
            JSONArray rows = all.getJSONObject(table).getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                List<String> cols = new ArrayList<>();
                List<Object> values = new ArrayList<>();
                // JSONObject.keys returns an Iterator; the method reference turns it into an
                // Iterable for the for-each. Columns and values are added in the same pass, so
                // they stay paired.
                for (String col : (Iterable<String>) row::keys) {
                    if (col.startsWith("_")) {
                        continue; // the stand-in's own bookkeeping
                    }
                    cols.add(col);
                    // Every value is bound as text. SQLite's column affinity stores numeric text
                    // in numeric columns as numbers.
                    values.add(row.getString(col));
                }
                TestData.sql(ctx, "INSERT INTO " + table + " (" + String.join(",", cols) + ") VALUES ("
                        + String.join(",", Collections.nCopies(cols.size(), "?")) + ")", values.toArray());
            }
        }
    }

    /** A PDF viewer on the device, so that the screens' resolveActivity finds one. */
    private void pdfViewer() throws Exception {
        // Registers an activity that accepts ACTION_VIEW with the default category and type
        // application/pdf.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.View");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /**
     * Text of the TextView with this id under v. Throws ClassCastException if the view is not a
     * TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void diseaseListShowsStandInDiseasesAndTapShowsDetailsWithPicture() throws Exception {
        load("pest_disease", "crop_pest_disease", "picture");
        // Puts the picture file where the details screen looks for it. Files.copy throws if it is
        // already there.
        Files.copy(new File("stubs/files/pd_aphids.png").toPath(), new File(GlobalStuffs.getNewImageDirectory(ctx), "pd_aphids.png").toPath());
        Activity list = Robolectric.buildActivity(DiseaseListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.txt_disease_name));
        }
        // Rows in their laid-out order.
        assertEquals(Arrays.asList("Pink bollworm", "Aphids", "Leaf curl virus"), names);

        // Tapping the second row opens its details, and the started intent is used to build them.
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(DiseaseDetailsActivity.class, next).setup().get();
        assertEquals("Aphids", text(details, R.id.tvtitle));
        assertEquals("Curled leaves with sticky honeydew", text(details, R.id.tvsymptoms));
        assertEquals("Spray neem oil; conserve ladybird beetles", text(details, R.id.tvpreve_measures));
        ViewGroup banner = details.findViewById(R.id.banner_recycler);
        // The banner's nested children hold one picture, the one file copied above.
        assertEquals(1, ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildCount());
    }

    @Test
    public void popShowsCurrentMonthAndItsDocumentIsDownloadedOnceThenOpened() throws Exception {
        load("package_of_practice", "package_of_practice_doc");
        GlobalStuffs.imagepath = GlobalStuffs.getNewImageDirectory(ctx).getPath();   // as the home screen sets it
        pdfViewer();
        POPListActivity pop = Robolectric.buildActivity(POPListActivity.class).setup().get();
        ExpandableListView lv = pop.findViewById(R.id.expendablelistview);
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        // Finds the group the list opened on its own. open stays -1 if none is expanded, and
        // getGroupView would then fail.
        int open = -1;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (lv.isGroupExpanded(g)) {
                open = g;
            }
        }
        // Calendar.MONTH counts from 0, matching the month array's index.
        String month = ctx.getResources().getStringArray(R.array.month)[Calendar.getInstance().get(Calendar.MONTH)];
        assertEquals(month, text(adapter.getGroupView(open, true, null, lv), R.id.tvhead));
        View first = adapter.getChildView(open, 0, false, null, lv);
        assertEquals("Field hygiene", text(first, R.id.tvtitle));
        first.performClick();
        Activity details = Robolectric.buildActivity(POPDetailsActivity.class, shadowOf(pop).getNextStartedActivity()).setup().get();
        assertEquals("Remove crop residues and weeds from bunds and channels; they shelter pests between seasons.",
                text(details, R.id.tvnote));

        File doc = new File(GlobalStuffs.getNewImageDirectory(ctx), "cotton pop.pdf");
        pop.findViewById(R.id.btdoc).performClick();
        // Tapping the document button shows a dialog. Its positive button is relabelled to open
        // once the download finishes.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestData.idleUntil(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals(ctx.getString(R.string.open))));
        // The file on disk must be exactly the size the server recorded for it.
        assertEquals(StandIn.store().getJSONObject("files").getInt("cotton pop.pdf"), doc.length());
        // Kept to prove below that the second tap does not fetch the file again.
        long downloaded = doc.lastModified();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = shadowOf(pop).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // A FileProvider content URI; the space in the file name is encoded as %20.
        assertTrue(view.getData().toString().matches("content://apps\\.corbelbiz\\.nfppindia\\.fileprovider/.*/cotton%20pop\\.pdf"));
        pop.findViewById(R.id.btdoc).performClick();   // on disk now: opened again, not fetched again
        assertEquals(view.getData(), shadowOf(pop).getNextStartedActivity().getData());
        // No new dialog was shown for the second tap.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(downloaded, doc.lastModified());
    }

    @Test
    public void popListsAPracticeUnderEveryMonthItSpansAcrossTheYearEnd() throws Exception {
        String pop = "INSERT INTO package_of_practice (package_of_practice_id,package_of_practice_crop_id,package_of_practice_from_date,"
                + "package_of_practice_to_date,package_of_practice_name,package_of_practice_short_note,package_of_practice_stage) VALUES (?,1,?,?,?,'',10)";
        // Fifteen months, so it falls under every month and January to March are still counted
        // once each.
        TestData.sql(ctx, pop, 10, "2024-01-01", "2025-03-31", "Scouting");   // more than twelve months
        // Runs from November into February across the year end, so it adds one to Nov, Dec, Jan
        // and Feb: those groups have 2, the rest 1.
        TestData.sql(ctx, pop, 11, "2024-11-01", "2025-02-28", "Winter weeding");
        ExpandableListView lv = Robolectric.buildActivity(POPListActivity.class).setup().get().findViewById(R.id.expendablelistview);
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            groups.add(text(adapter.getGroupView(g, false, null, lv), R.id.tvhead) + " " + adapter.getChildrenCount(g));
        }
        assertEquals("[Jan 2, Feb 2, Mar 1, Apr 1, May 1, Jun 1, Jul 1, Aug 1, Sep 1, Oct 1, Nov 2, Dec 2]", groups.toString());
    }

    @Test
    public void popDocumentThatCannotBeDownloadedIsNotReportedDownloaded() throws Exception {
        // A document row for a file the server does not have.
        TestData.sql(ctx, "INSERT INTO package_of_practice_doc (package_of_practice_doc_id,package_of_practice_doc_crop_id,"
                + "package_of_practice_doc_version,package_of_practice_doc_name,package_of_practice_doc_stage) VALUES (1,1,'1.0','missing.pdf',10)");
        GlobalStuffs.imagepath = GlobalStuffs.getNewImageDirectory(ctx).getPath();
        Robolectric.buildActivity(POPListActivity.class).setup().get().findViewById(R.id.btdoc).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String waiting = ctx.getString(R.string.downloading_file_please_wait);
        // Waits until the message leaves the downloading text, then checks it is the error text.
        assertTrue(TestData.idleUntil(() -> !waiting.equals(shadowOf(dialog).getMessage().toString())));
        assertEquals(ctx.getString(R.string.error_try_again), shadowOf(dialog).getMessage().toString());
        // A failed download leaves no file behind.
        assertFalse(new File(GlobalStuffs.getNewImageDirectory(ctx), "missing.pdf").exists());
    }

    @Test
    public void trainingFileDownloadsToAppFolderThenOpens() throws Exception {
        load("training_category", "training");
        pdfViewer();
        Activity categories = Robolectric.buildActivity(TrainingCategoryActivity.class).setup().get();
        ((RecyclerView) categories.findViewById(R.id.recycler_training)).getChildAt(0).performClick();
        Activity training = Robolectric.buildActivity(TrainingActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        View row = ((RecyclerView) training.findViewById(R.id.recyclertrain)).getChildAt(0);
        assertEquals("Integrated pest management", text(row, R.id.tvname));

        row.findViewById(R.id.tvdownload).performClick();
        // The watch button appears once the download completes, and the file's size matches the
        // server's record.
        assertTrue(TestData.idleUntil(() -> row.findViewById(R.id.tvwatchvideo).getVisibility() == View.VISIBLE));
        File file = new File(GlobalStuffs.getAppDirectory(ctx), "ipm_guide.pdf");
        assertEquals(StandIn.store().getJSONObject("training").getInt("ipm_guide.pdf"), file.length());
        assertTrue(text(row, R.id.tvpercent).endsWith(" 100%"));
        // Watching opens the downloaded PDF.
        row.findViewById(R.id.tvwatchvideo).performClick();
        assertEquals("application/pdf", shadowOf(training).getNextStartedActivity().getType());
    }

    @Test
    public void trainingDownloadUpdatesOnlyTheRowStillShowingItAndAFailedOneOffersDownloadAgain() throws Exception {
        load("training");
        // Moves training 2 into category 1 under a file name the server lacks, so the category's
        // second row fails to download.
        TestData.sql(ctx, "UPDATE training SET training_training_category_id=1, training_name='missing.mp4' WHERE training_id=2");
        // The training screen lists the trainings of this category.
        GlobalStuffs.trainingid = 1;
        RecyclerView rv = Robolectric.buildActivity(TrainingActivity.class).setup().get().findViewById(R.id.recyclertrain);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // One holder bound to two positions in turn acts like a recycled row: the guide's download
        // runs while the holder already shows the missing file.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        View row = holder.itemView;
        adapter.bindViewHolder(holder, 0);
        row.findViewById(R.id.tvdownload).performClick();   // the guide, then the holder shows the missing file
        adapter.bindViewHolder(holder, 1);
        row.findViewById(R.id.tvdownload).performClick();
        // Waits until the progress text is hidden after the missing file's download fails.
        assertTrue(TestData.idleUntil(() -> row.findViewById(R.id.tvpercent).getVisibility() == View.GONE));
        // The failed row offers download again with no watch button. The guide's finished
        // download, though saved to disk, did not change this holder.
        assertEquals(View.VISIBLE + "|" + View.GONE, row.findViewById(R.id.tvdownload).getVisibility() + "|" + row.findViewById(R.id.tvwatchvideo).getVisibility());
        assertTrue(new File(GlobalStuffs.getAppDirectory(ctx), "ipm_guide.pdf").exists());
    }

    /** Starts the scan, answers the camera with a QR code holding code, and returns the scan screen. */
    private CaptureActivity scan(String code) throws Exception {
        // Encodes code as a 300×300 QR matrix, drawn black on white. It is saved as a JPEG and
        // returned to the scan screen as its camera result.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                qr.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File jpeg = new File(ctx.getCacheDir(), "qr.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            qr.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The scan screen starts the camera for a result as it is created.
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        shadowOf(capture).getNextStartedActivity();   // the same start, also on the plain list
        assertEquals(TakePhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(0, camera.intent.getIntExtra("ID", -1));
        // Answers the camera with the QR image's path; the scan screen decodes it and then
        // finishes.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("URL", jpeg.getAbsolutePath()));
        assertTrue(capture.isFinishing());
        return capture;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real pixels for the QR code
    public void scanOpensHubOfTheFarmerWhoseCodeItHolds() throws Exception {
        TestData.farmer(ctx);
        // Cleared so that the scan must set both.
        GlobalStuffs.farmer_Id = GlobalStuffs.plot_Id = "";
        Intent hub = shadowOf(scan("F001")).getNextStartedActivity();
        assertEquals(FarmerDetails.class.getName(), hub.getComponent().getClassName());
        // The hub is started with NEW_TASK and CLEAR_TOP, and the scanned farmer and first plot
        // become current.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, hub.getFlags());
        assertEquals("1", GlobalStuffs.farmer_Id);
        assertEquals("F001_1_51717000000001", GlobalStuffs.plot_Id);

        GlobalStuffs.farmer_Id = "";
        // An unknown code starts nothing, shows the no-farmer toast and leaves the farmer id as it
        // was.
        assertNull(shadowOf(scan("F999")).getNextStartedActivity());
        assertEquals(ctx.getString(R.string.qr_no_farmer), ShadowToast.getTextOfLatestToast());
        assertEquals("", GlobalStuffs.farmer_Id);
    }

    /** Scan on the home grid asks for the camera, again once a rationale is due, and opens the scanner only when granted. */
    @Test
    public void scanTapOpensTheScannerOnlyOnceTheCameraIsGranted() throws Exception {
        // No active network, so the home screen starts no download.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        GridView grid = home.findViewById(R.id.gridHome);
        // The grid position whose label is Scan.
        int scan = Arrays.asList(GS.web).indexOf("Scan");
        for (boolean rationale : new boolean[]{false, true}) {
            // First tap without a rationale due, second with one. Both taps must request the
            // camera again.
            shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
            ShadowActivity.PermissionsRequest before = shadowOf(home).getLastRequestedPermission();
            grid.performItemClick(grid.getAdapter().getView(scan, null, grid), scan, scan);
            assertNotSame(before, shadowOf(home).getLastRequestedPermission());
            // Drains every start of the tap; each must be the permission request, which names no
            // component.
            for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
                assertNull(started.getComponent());   // the permission request only, no scanner
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers a granted camera result, after which the home screen starts the scanner.
        home.onRequestPermissionsResult(120, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weatherShowsStandInWeatherForTheUsersPlace() throws Exception {
        Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Waits until the place from the user's data is shown.
        assertTrue(TestData.idleUntil(() -> text(weather, R.id.tvplace).equals("Adilabad")));
        ListView lv = weather.findViewById(R.id.lvweather);
        JSONArray days = StandIn.store().getJSONObject("weather").getJSONArray("Adilabad");
        // One list row per day the server holds for that place, each formatted as in the first
        // row's text.
        assertEquals(days.length(), lv.getAdapter().getCount());
        assertEquals("2025-08-01: Light rain\nMax 31°C, min 24°C, rain 6.5 mm, humidity 84%", lv.getAdapter().getItem(0));
    }

    @Test
    public void weatherSendsARefusedTokenToLoginAndSaysWhenOffline() throws Exception {
        // A token the server refuses: the screen removes it from preferences and opens the login
        // screen.
        ctx.getSharedPreferences(GlobalStuffs.pref_name, 0).edit().putString(GlobalStuffs.pref_token, "stale").commit();
        Activity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertTrue(TestData.idleUntil(() -> shadowOf(weather).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(weather).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ctx.getSharedPreferences(GlobalStuffs.pref_name, 0).contains(GlobalStuffs.pref_token));

        String url = GlobalStuffs.weatherURL;
        // A local address where the connection fails, so the screen shows its connectivity toast.
        GlobalStuffs.weatherURL = "http://127.0.0.1:9/api/weather";
        try {
            Robolectric.buildActivity(WeatherActivity.class).setup();
            assertTrue(TestData.idleUntil(() -> "Please Check Internet Connectivity".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Restored in finally because the static field would otherwise carry the bad address
            // into later tests.
            GlobalStuffs.weatherURL = url;
        }
    }
}
