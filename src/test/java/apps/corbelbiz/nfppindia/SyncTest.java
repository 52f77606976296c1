/*
 * Robolectric tests of uploading local changes to the server started by StandIn. Each test starts
 * from a home screen whose first download has finished. It queues rows or patches, syncs them
 * through the home grid, DatabaseHelper's Sync methods or NotificationWorker, and reads the
 * server's store to check what arrived. Flag 10 marks a local row not yet sent and flag 20 one
 * that was. One test blocks every patch write with a trigger to check that failures leave rows
 * unsent.
 */
package apps.corbelbiz.nfppindia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Plot id set into GlobalStuffs.plot_Id and written into the inserted rows and patch JSON.
     */
    private static final String PLOT = "F001_1_51717000000001";
    private Context ctx;
    private SharedPreferences pref;
    /**
     * The home screen whose grid tap() clicks.
     */
    private HomeScreenActivity home;

    /** The home screen after its first-install download, with farmer F001 and plot P1 chosen. */
    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        pref = ctx.getSharedPreferences(GlobalStuffs.pref_name, 0);
        TestData.login(ctx);
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Waits for the home screen's first download to set pref_patch_db_upload to 1, so no test
        // runs alongside it.
        assertTrue(TestData.idleUntil(() -> pref.getInt(GlobalStuffs.pref_patch_db_upload, 0) == 1));
        GlobalStuffs.farmer_Id = "1";
        GlobalStuffs.plot_Id = PLOT;
    }

    private void tap(String label) {
        GridView grid = home.findViewById(R.id.gridHome);
        int position = java.util.Arrays.asList(GS.web).indexOf(label);
        // Finds the cell by its label's index in GS.web and clicks it with that index as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Fetches the whole store on each call and reports whether any row of table holds value in
     * column. optString gives "" for a missing column, so such a row never matches a non-empty
     * value. Checked errors are wrapped so the method can be used in idleUntil lambdas.
     */
    private static boolean storeHas(String table, String column, String value) {
        try {
            JSONArray rows = StandIn.store().getJSONObject("tables").getJSONObject(table).getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                if (value.equals(rows.getJSONObject(i).optString(column))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean storeListHas(String key, String value) {
        try {
            // A plain substring test on the array's JSON text, so value matches anywhere inside
            // any element.
            return StandIn.store().getJSONArray(key).toString().contains(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void syncDataUploadsAGerminationDateAndFlagsItSynced() throws Exception {
        // insertDOG queues the date as an unsent row that Sync Data picks up.
        assertTrue(new DatabaseHelper(ctx).insertDOG("2026-06-11", PLOT, "1"));
        tap("Sync Data");
        assertTrue(TestData.idleUntil(() -> "Completed".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(storeHas("date_of_germination", "date_of_germination_date", "2026-06-11"));
        // After the upload the local row is flagged 20.
        assertEquals("20", TestData.one(ctx, "SELECT flag FROM date_of_germination WHERE date_of_germination_date='2026-06-11'"));
    }

    /** A queued patch whose picture name is the text "null", with a JSON null in its row. */
    private void patchNamedNull(String date) {
        // The picture name is the four-letter text 'null', not SQL NULL, and farmer_id inside the
        // row is a JSON null.
        TestData.sql(ctx, "INSERT INTO patch (patch_no,patch_value,patch_status,patch_picture_name) VALUES (11700000000001,?,10,'null')",
                "{\"patch\":[{\"table\":\"date_of_germination\",\"data\":[{\"id\":\"9\",\"date_of_germination_plot_id\":\""
                        + PLOT + "\",\"date_of_germination_date\":\"" + date + "\",\"date_of_germination_farmer_id\":null}]}]}");
    }

    @Test
    public void syncDataSendsAPatchWithPictureNameNullAsItIs() throws Exception {
        patchNamedNull("2026-06-12");
        tap("Sync Data");
        assertTrue(TestData.idleUntil(() -> "Completed".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(storeHas("date_of_germination", "date_of_germination_date", "2026-06-12"));
    }

    @Test
    public void aPictureGoesAsMultipartWithItsFile() throws Exception {
        String name = "FARMER_5_1_sync.jpg";
        // Writes a real 8x8 JPEG into the new-image directory so the picture row has a file to
        // upload.
        try (FileOutputStream out = new FileOutputStream(new File(GlobalStuffs.getNewImageDirectory(ctx), name))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(new DatabaseHelper(ctx).addFarmerPic("1", name));
        tap("Sync Data");
        // The picture is confirmed by its file name in the store's pictures list, and its row by
        // the picture table.
        assertTrue(TestData.idleUntil(() -> storeListHas("pictures", name)));
        assertTrue(storeHas("picture", "picture_name", name));
    }

    /** Seven new plots go in two patches; written in the same millisecond, both carry the same patch id. */
    @Test
    public void everyPlotReachesTheServerWhenTwoPatchesShareAnId() throws Exception {
        for (int i = 1; i <= 7; i++) {
            TestData.sql(ctx, "INSERT INTO plot (plot_farmer_plot_id,plot_farmer_id,plot_name,plot_area,plot_crop_id,plot_season_id,plot_stage,flag)"
                    + " VALUES (?,1,?,1,1,3,10,10)", "F001_1_new" + i, "N" + i);
        }
        // SyncPlot packs the seven plots into two patches, as the count below checks.
        assertTrue(new DatabaseHelper(ctx).SyncPlot());
        // Gives both patches one patch_no, as if written in the same millisecond; every plot must
        // still reach the server.
        TestData.sql(ctx, "UPDATE patch SET patch_no='11700000000000'");
        assertEquals("2", TestData.one(ctx, "SELECT count(*) FROM patch"));
        tap("Sync Data");
        assertTrue(TestData.idleUntil(() -> "Completed".equals(ShadowToast.getTextOfLatestToast())));
        for (int i = 1; i <= 7; i++) {
            assertTrue(storeHas("plot", "plot_farmer_plot_id", "F001_1_new" + i));
        }
    }

    /** A patch that can't be written leaves every row unsent and the database free for the next write. */
    @Test
    public void aFailedPatchWriteLeavesRowsUnsentAndTheDatabaseFree() throws Exception {
        // Each entry starts with its table name and a space. crop_management_activity_data and
        // visit_report get two rows each, one with an image and one without.
        String[] rows = {"plot (plot_farmer_plot_id,flag) VALUES ('X',10)", "plot_area (plot_area_plot_area,flag) VALUES (1,10)",
                "crop_management_activity_data (crop_management_activity_data_image,flag) VALUES ('a.jpg',10),(NULL,10)",
                "date_of_germination (date_of_germination_crop_id,flag) VALUES (1,10)", "plot_cultivated_area (flag) VALUES (10)",
                "plot_geo (flag) VALUES (10)", "farmer (flag) VALUES (10)", "picture (flag) VALUES (10)", "harvest (flag) VALUES (10)",
                "packing_details (flag) VALUES (10)", "sample (sample_crop_id,flag) VALUES (1,10)",
                "goods_purchased (goods_purchased_crop_id,flag) VALUES (1,10)", "crop_loss (crop_loss_crop_id,flag) VALUES (1,10)",
                "fertilizer_data (flag) VALUES (10)", "pesticide_data (flag) VALUES (10)", "irrigation_data (flag) VALUES (10)",
                "visit_report (visit_report_crop_id,visit_report_img,flag) VALUES (1,'v.jpg',10),(1,NULL,10)",
                "sustainability_item_data (flag) VALUES (10)"};
        // Joins the unsent counts of all tables in order, so "1121..." starts with plot 1,
        // plot_area 1 and crop_management_activity_data 2; any row flagged sent changes the
        // string.
        java.util.function.Supplier<String> unsent = () -> {
            StringBuilder counts = new StringBuilder();
            for (String row : rows) {
                counts.append(TestData.one(ctx, "SELECT count(*) FROM " + row.substring(0, row.indexOf(' ')) + " WHERE flag=10"));
            }
            return counts.toString();
        };
        for (String row : rows) {
            TestData.sql(ctx, "INSERT INTO " + row);
        }
        String before = unsent.get();
        // Aborts every insert into patch, so each Sync call fails when it writes its patch.
        TestData.sql(ctx, "CREATE TRIGGER full BEFORE INSERT ON patch BEGIN SELECT RAISE(ABORT,'disk full'); END");
        DatabaseHelper h = new DatabaseHelper(ctx);
        for (java.util.function.BooleanSupplier sync : new java.util.function.BooleanSupplier[]{h::SyncPlot, h::SyncPlotArea,
                h::SyncCropManagementActivityData, h::SyncDoG, h::SyncPlotCultivatedArea, h::SyncPlotGeo, h::SyncFarmer,
                h::SyncFarmerPic, h::SyncHarvest, h::SyncPackingDetails, h::SyncSample, h::SyncGoodsPurchased, h::SyncCropLoss,
                h::SyncFertilizerData, h::SyncPesticideData, h::SyncIrrigationData, h::SyncVisitReport, h::SyncSustainability}) {
            // Every Sync method must report failure.
            assertFalse(sync.getAsBoolean());
        }
        // No table's unsent count changed, so no row was flagged while its patch failed.
        assertEquals(before, unsent.get());
        // Dropping the trigger needs a write on the database, which works only if no failed call
        // left it locked.
        TestData.sql(ctx, "DROP TRIGGER full");
    }

    /** Rows without a picture read before one with a picture go out in the same run. */
    @Test
    public void rowsBeforeAPictureRowAreQueuedToo() throws Exception {
        // In each table the row without an image is read before the one with an image.
        TestData.sql(ctx, "INSERT INTO crop_management_activity_data (crop_management_activity_data_image,flag) VALUES (NULL,10),('a.jpg',10)");
        TestData.sql(ctx, "INSERT INTO pest_disease_alert (pest_disease_alert_crop_id,pest_disease_alert_image,flag) VALUES (1,NULL,10),(1,'p.jpg',10)");
        TestData.sql(ctx, "INSERT INTO visit_report (visit_report_crop_id,visit_report_img,flag) VALUES (1,NULL,10),(1,'v.jpg',10)");
        DatabaseHelper h = new DatabaseHelper(ctx);
        // The non-short-circuit & runs all three syncs even if an earlier one returns false.
        assertTrue(h.SyncCropManagementActivityData() & h.SyncPestDiseaseAlert() & h.SyncVisitReport());
        // The sum of unsent rows in the three tables must be 0, so the image-less rows were sent
        // as well.
        assertEquals("0", TestData.one(ctx, "SELECT (SELECT count(*) FROM crop_management_activity_data WHERE flag=10)"
                + "+(SELECT count(*) FROM pest_disease_alert WHERE flag=10)+(SELECT count(*) FROM visit_report WHERE flag=10)"));
    }

    @Test
    public void nothingToSyncIsSaid() throws Exception {
        tap("Sync Data");
        // With nothing queued the sync only reports this.
        assertTrue(TestData.idleUntil(() -> "Nothing to sync".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void exportDbDeliversTheDatabaseFile() throws Exception {
        tap("Export DB");
        // The export is done once its toast beginning with "Response " shows.
        assertTrue(TestData.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Response ")));
        JSONObject upload = StandIn.store().getJSONArray("db_uploads").getJSONObject(0);
        assertEquals(GlobalStuffs.getDatabaseName("1"), upload.getString("name"));
        // The server got the database file for user "1" under its name and with the local file's
        // full size.
        assertEquals(new File(GlobalStuffs.getDatabasePath(GlobalStuffs.getDatabaseName("1"))).length(), upload.getLong("size"));
        assertEquals(1, pref.getInt(GlobalStuffs.pref_patch_db_upload, 0));
    }

    @Test
    public void backgroundWorkerUploadsAndClearsItsInProgressMark() throws Exception {
        assertTrue(new DatabaseHelper(ctx).insertDOG("2026-07-02", PLOT, "1"));
        patchNamedNull("2026-07-03");
        // Gives the worker a connected Wi-Fi network and an empty running-process list.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        // Built by hand with input _type "periodic", run attempt 1 and single-thread executors for
        // running the worker outside WorkManager.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), new Data.Builder().putString("_type", "periodic").build(),
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), null, null, null);
        assertTrue(new NotificationWorker(ctx, params).doWork() instanceof androidx.work.ListenableWorker.Result.Success);
        // doWork returns Success while the upload still runs: the in-progress mark is set at this
        // point.
        assertTrue(pref.getBoolean(GlobalStuffs.pref_sync_inprogress, false));
        // The mark is removed once the upload ends, after which both the queued row and the
        // patch's row must be in the store.
        assertTrue(TestData.idleUntil(() -> !pref.contains(GlobalStuffs.pref_sync_inprogress)));
        assertTrue(storeHas("date_of_germination", "date_of_germination_date", "2026-07-02"));
        assertTrue(storeHas("date_of_germination", "date_of_germination_date", "2026-07-03"));
    }
}
