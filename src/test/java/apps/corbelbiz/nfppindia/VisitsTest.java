/*
 * Drives visit reporting, plot geo-tagging and the plot map through Robolectric activity
 * controllers, against the crop database that TestData seeds. Each test starts from setUp: user 5
 * logged in, farmer F001 with plot P1, location permission granted and a last-known GPS fix of
 * 19.6641, 78.532. Screens are chained by taking the next started intent from one activity's
 * shadow and building the target activity with it. Results travel back through receiveResult, in
 * place of the system's activity stack. Shared static state in GlobalStuffs, chiefly farmer_Id and
 * plot_Id, links the screens, so the order of steps inside each test matters.
 */
package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitsTest {

    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestData.login(app);
        TestData.farmer(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.6641);
        here.setLongitude(78.532);
        // This fix reappears as "19.664,78.532" in the visit list and as "19.66410, 78.53200" on
        // the map, so the assertions depend on it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // These statics can outlive a test, so the visit-report flag and the picked location are
        // cleared before each one.
        GlobalStuffs.visitReport = false;
        GlobalStuffs.LatLng = null;
    }

    @Test
    public void visitWithPhotoAndLocationIsListedAndRefusedTheSameDay() throws Exception {
        ActivityController<VisitReportActivity> history = Robolectric.buildActivity(VisitReportActivity.class).setup();
        VisitReportADDActivity add = openAdd(history.get());
        answerCamera(add, true);
        // Once the photo answer arrives, the add screen next starts MapsActivity to pick a
        // location.
        Intent mapIntent = shadowOf(add).getNextStartedActivity();
        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class, mapIntent);
        // MapsActivity is given a calling activity so it can return a result; it finishes by
        // itself once the fix is known.
        shadowOf(maps.get()).setCallingActivity(new ComponentName(app, VisitReportADDActivity.class));
        maps.setup();
        shadowOf(getMainLooper()).idle();
        assertTrue(maps.get().isFinishing());
        // Passes the map's RESULT_OK back to the add screen with no data intent.
        shadowOf(add).receiveResult(mapIntent, Activity.RESULT_OK, null);
        add.findViewById(R.id.btsave).performClick();
        assertEquals("Data Inserted Successfully", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the history screen makes it reload its list from the database.
        history.pause().resume();
        RecyclerView list = history.get().findViewById(R.id.recycler);
        // Without measure and layout the RecyclerView binds no child views, and getChildAt(0)
        // would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list shows three decimals, so 19.6641 appears as 19.664.
        assertEquals("19.664,78.532", ((TextView) list.getChildAt(0).findViewById(R.id.tvloc)).getText().toString());
        // DateUtils.isToday reads Robolectric's clock, which starts in 1970: bring it to the real now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // A second add for the same plot on the same day is refused with a dialog.
        history.get().findViewById(R.id.btadd).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Same day only single visit can be reported against a plot", shadowOf(refused).getMessage().toString());
    }

    @Test
    public void visitWithoutPhotoIsRefused() throws Exception {
        VisitReportADDActivity add = openAdd(Robolectric.buildActivity(VisitReportActivity.class).setup().get());
        // Cancelling the camera means the map never opens, so no location is set.
        answerCamera(add, false);
        add.findViewById(R.id.btsave).performClick();
        assertEquals("Please Choose Location, Location Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHelper(app).getVisitReportHistory(GlobalStuffs.plot_Id).size());
        // The cancelled capture leaves no image file behind in the new-image directory.
        assertEquals(0, GlobalStuffs.getNewImageDirectory(app).list().length);
    }

    @Test
    public void syncedVisitOpensReadOnlyWithTheServersPhotoAndOnlyUnsyncedVisitsDelete() throws Exception {
        // Creating Picasso's provider gives it its context before the view screen loads an image.
        app.getContentResolver().acquireContentProviderClient("apps.corbelbiz.nfppindia.com.squareup.picasso").close();
        String visit = "INSERT INTO visit_report (visit_report_farmer_id,visit_report_plot_id,visit_report_latitude,visit_report_longitude,"
                + "visit_report_date,visit_report_note,visit_report_img,visit_report_crop_id,flag) VALUES (1,?,19.6641,78.532,?,?,?,1,?)";
        // Synced visit (flag 20) with a photo name; its file exists only on the server.
        TestData.sql(app, visit, GlobalStuffs.plot_Id, "2026-01-10 09:30:00", "Bolls forming", "cma_1_5.png", 20);
        // Unsynced visit (flag 10) two days later, with no photo.
        TestData.sql(app, visit, GlobalStuffs.plot_Id, "2026-01-12 09:30:00", "Pest seen", "", 10);
        VisitReportActivity history = Robolectric.buildActivity(VisitReportActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Newest first: the unsynced visit has a delete, the synced one (flag 20) none.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.delete).getVisibility());
        // Opens the synced visit; the started intent is taken further down.
        list.getChildAt(1).performClick();
        // Child 0 is the newer, unsynced visit, the only one with a delete button.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, new DatabaseHelper(app).getVisitReportHistory(GlobalStuffs.plot_Id).size());

        // The synced visit's photo is not on the device: it comes from the server's files.
        VisitReportADDActivity view = Robolectric.buildActivity(VisitReportADDActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("Bolls forming", ((TextView) view.findViewById(R.id.etremarks)).getText().toString());
        ImageView img = view.findViewById(R.id.img);
        // Picasso loads off the main thread. This polls up to 200 rounds, each advancing 50 ms of
        // looper time and sleeping 20 ms, until the image is set.
        for (int i = 0; i < 200 && img.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("PicassoDrawable", img.getDrawable().getClass().getSimpleName());
    }

    @Test
    public void geoTagSavesThePlotLocation() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The map screen shows five decimals: 19.6641 becomes 19.66410.
        assertEquals("19.66410, 78.53200", ((TextView) maps.findViewById(R.id.tvlocation)).getText().toString());
        maps.findViewById(R.id.btlocation).performClick();
        assertEquals("Location Saved", ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GlobalStuffs.getDatabasePath(GlobalStuffs.getDatabaseName("1")), null, SQLiteDatabase.OPEN_READONLY);
        Cursor geo = db.rawQuery("SELECT plot_geo_farmer_id, plot_geo_latitude, plot_geo_longitude, flag FROM plot_geo WHERE plot_geo_plot_id=?",
                new String[]{GlobalStuffs.plot_Id});
        assertTrue(geo.moveToFirst());
        // The new row belongs to farmer 1 and carries flag 10, the same flag as the unsynced visit
        // above.
        assertEquals("1 19.6641 78.532 10", geo.getString(0) + " " + geo.getString(1) + " " + geo.getString(2) + " " + geo.getString(3));
        geo.close();
        db.close();

        // A second visit lists the saved location as a marker row.
        MapsActivity again = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Saved Location\n19.66410, 78.53200", ((TextView) rows(again).getChildAt(0)).getText().toString());
    }

    @Test
    public void mapListsPlotsAndTapOpensTheFarmersHub() {
        TestData.sql(app, "INSERT INTO farmer (farmer_id,farmer_first_name,farmer_code,farmer_stage) VALUES (2,'Lakshmi','F002',10)");
        TestData.sql(app, "INSERT INTO plot (plot_id,plot_farmer_plot_id,plot_farmer_id,plot_name,plot_stage) VALUES (2,'F002_1_5_2',2,'P7',10)");
        // With no WHERE clause, both plots get the same coordinates.
        TestData.sql(app, "UPDATE plot SET plot_latitude=19.6641, plot_longitude=78.532");
        // With farmer_Id empty, the map lists both farmers' plots, as the two row assertions
        // expect.
        GlobalStuffs.farmer_Id = "";
        MapsViewActivity map = Robolectric.buildActivity(MapsViewActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        LinearLayout rows = rows(map);
        assertEquals(2, rows.getChildCount());
        assertEquals("Ramesh\nP1", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Lakshmi\nP7", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(0).performClick();
        // A tap opens FarmerDetails and sets the hub's ids to the tapped plot's farmer and plot.
        assertEquals(FarmerDetails.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", GlobalStuffs.farmer_Id);
        assertEquals("F001_1_51717000000001", GlobalStuffs.plot_Id);
    }

    /** Taps the history's add button; the add screen opens and asks TakePhotoActivity for a photo. */
    private static VisitReportADDActivity openAdd(VisitReportActivity history) {
        history.findViewById(R.id.btadd).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        return Robolectric.buildActivity(VisitReportADDActivity.class, intent).setup().get();
    }

    /** The camera app behind TakePhotoActivity writes a picture (or is cancelled); its answer goes back to the caller. */
    private void answerCamera(Activity caller, boolean shoot) throws Exception {
        Intent take = shadowOf(caller).getNextStartedActivity();
        // The add screen asks TakePhotoActivity for photo slot 0.
        assertEquals(0, take.getIntExtra("ID", -1));
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        if (shoot) {
            // The file behind the FileProvider uri (its streams need java.io opened to Robolectric).
            Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = new FileOutputStream(new File(GlobalStuffs.getNewImageDirectory(app), uri.getLastPathSegment()))) {
                // Writes a 2000 by 1500 JPEG as the camera's picture.
                Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // RESULT_CANCELED stands for a user backing out of the camera.
        shadowOf(photo).receiveResult(camera, shoot ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertTrue(photo.isFinishing());
        // Forwards TakePhotoActivity's own result code and intent to the caller.
        shadowOf(caller).receiveResult(take, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    /** The stand-in map's rows, one per marker. */
    private static LinearLayout rows(AppCompatActivity activity) {
        return (LinearLayout) ((ScrollView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
    }
}
