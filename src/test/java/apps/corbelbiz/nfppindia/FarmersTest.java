/*
 * Robolectric tests that drive the farmer screens against the app's SQLite database as TestData
 * seeds it: the farmers list and its search, the farmer hub with its plots, menu and stages, the
 * germination-date and crop-loss forms, adding and viewing a plot, and the farmer photo. Every
 * test starts from what setUp leaves: a logged-in user, one farmer with code F001 and the single
 * plot P1, and crop "1" in GlobalStuffs. Screens pass the current farmer, plot, stage and activity
 * to each other through static GlobalStuffs fields. The tests therefore clear a field before the
 * click that should set it. Started screens are never run by a click; the tests pop the started
 * intent with started() and build the next screen themselves.
 */
package apps.corbelbiz.nfppindia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import apps.corbelbiz.nfppindia.diary.i.IrrigationActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FarmersTest {

    /**
     * Farmer plot id of the seeded plot P1, which a row click or the hub makes current and under
     * which the forms save their rows.
     */
    private static final String P1 = "F001_1_51717000000001";
    private Context ctx;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application and app data, so the seeding below runs
        // again for every test.
        ctx = RuntimeEnvironment.getApplication();
        TestData.login(ctx);
        TestData.farmer(ctx);
        GlobalStuffs.setCropId("1"); // as HomeScreenActivity does before any farmer screen
    }

    /**
     * Pops the next intent the activity started and names its target: the class name when the
     * intent names a component, else its action, else null when nothing was started. A row click
     * yields FarmerDetails' class name. Each call consumes one intent, so two calls read two
     * different starts.
     */
    private String started(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void searchByEachFieldFindsOnlyThatFarmerAndRowActionsWork() {
        // A second farmer that no search text below matches, so each search must narrow two
        // farmers to one. This farmer has no plot.
        TestData.sql(ctx, "INSERT INTO farmer (farmer_id,farmer_first_name,farmer_last_name,farmer_code,farmer_father_name,farmer_village,"
                + "farmer_tashil,farmer_district,farmer_state,farmer_picture,tphone,farmer_stage,flag) "
                + "VALUES (2,'Sita','Devi','F002','Ram Devi','Jainad','Boath','Adilabad','Telangana','','',10,20)");
        FarmersListActivity list = Robolectric.buildActivity(FarmersListActivity.class).setup().get();
        // Both farmers are counted. The area is P1's 2.5 acres shown with two decimals, since the
        // new farmer adds no plot.
        assertEquals("2 Farmers", ((TextView) list.findViewById(R.id.tvNoFarmers)).getText().toString());
        assertEquals("2.50 Acres", ((TextView) list.findViewById(R.id.tvTotalHect)).getText().toString());
        Spinner spinner = list.findViewById(R.id.spinner);
        RecyclerView rv = list.findViewById(R.id.recycler_list);
        String[] texts = {"ramesh", "F001", "Bela", "Rural"}; // name, code, village, mandal
        for (int field = 0; field < texts.length; field++) {
            // The spinner position picks which field the search text is matched against, in the
            // order of the texts array.
            spinner.setSelection(field);
            ((EditText) list.findViewById(R.id.etSearch)).setText(texts[field]);
            list.findViewById(R.id.imgsearch).performClick();
            // Runs the work the search posts to the main looper, so the adapter count and the
            // laid-out rows are current before they are checked.
            shadowOf(getMainLooper()).idle();
            // The search text is the failure message, so a failing field names itself.
            assertEquals(texts[field], 1, rv.getAdapter().getItemCount());
            assertEquals("F001", ((TextView) rv.getChildAt(0).findViewById(R.id.tvFarmerCode)).getText().toString());
        }
        // After the loop the list still holds only F001, so row 0 is the seeded farmer.
        View row = rv.getChildAt(0);
        row.findViewById(R.id.ivPhone).performClick();
        // The phone and message icons start intents whose data is the farmer's number with a tel:
        // or sms: scheme.
        assertEquals("tel:9000000001", shadowOf(list).getNextStartedActivity().getDataString());
        row.findViewById(R.id.ivText).performClick();
        assertEquals("sms:9000000001", shadowOf(list).getNextStartedActivity().getDataString());
        // Cleared so that the assertion below proves the row click set it.
        GlobalStuffs.farmer_Id = "";
        row.performClick();
        assertEquals(FarmerDetails.class.getName(), started(list));
        assertEquals("1", GlobalStuffs.farmer_Id);
        // The row click also makes the farmer's first plot, P1, the current plot.
        assertEquals(P1, GlobalStuffs.plot_Id);
    }

    @Test
    public void hubShowsFarmerPlotsMenuAndStages() {
        // A null district checks that the hub still builds its header and lists from a farmer row
        // with a missing field.
        TestData.sql(ctx, "UPDATE farmer SET farmer_district=NULL");
        TestData.sql(ctx, "INSERT INTO plot (plot_id,plot_farmer_plot_id,plot_farmer_id,plot_name,plot_area,plot_crop_id,plot_season_id,plot_stage,flag) "
                + "VALUES (2,'F001_1_51717000000002',1,'P2',1.0,1,3,10,20)");
        // The third column is the practice's start day relative to germination. The germination
        // test shows practice 3 becomes due once its day 30 is reached.
        TestData.sql(ctx, "INSERT INTO crop_management_practice VALUES (1,'Land preparation',-20,15),(3,'Vegetative growth',30,25)");
        TestData.sql(ctx, "INSERT INTO crop_management_activity (crop_management_activity_id,crop_management_activity_description,crop_management_activity_satge) VALUES (7,'Weeding',10)");
        // Links activity 7 to practice 1, giving that stage its one pending activity.
        TestData.sql(ctx, "INSERT INTO practice_activity_mapping VALUES (1,7,1)");
        FarmerDetails hub = Robolectric.buildActivity(FarmerDetails.class).setup().get();
        assertEquals("Ramesh", ((TextView) hub.findViewById(R.id.tvFarmerName)).getText().toString());
        Spinner plots = hub.findViewById(R.id.spinnerPlot);
        assertEquals(2, plots.getCount());
        assertEquals("P1", plots.getSelectedItem());
        assertEquals("P2", plots.getItemAtPosition(1));
        // Sum over the farmer's plots: 2.5 for P1 plus 1.0 for P2 gives 3.5.
        assertEquals("Total area: 3.5 Acres", ((TextView) hub.findViewById(R.id.tvTotalArea)).getText().toString());

        // every menu entry is one the adaptor acts on: it opens a screen or says why not
        ListView menu = hub.findViewById(R.id.listFunctionality);
        // Ten entries. The loop below clicks every one of them.
        assertEquals(10, menu.getCount());
        for (int i = 0; i < menu.getCount(); i++) {
            // Cleared so that a toast from the previous entry cannot satisfy this entry's check.
            ShadowToast.reset();
            // getView builds the entry's row with the adapter's click handling, so clicking the
            // returned view acts as tapping that entry.
            menu.getAdapter().getView(i, null, menu).performClick();
            assertTrue("entry " + i, started(hub) != null || ShadowToast.shownToastCount() > 0);
        }

        // no germination date yet: only the practice before it, with its diary and pending activity
        ListView stages = hub.findViewById(R.id.listStage);
        // Without a germination date only practice 1, which starts before germination on day -20,
        // is listed. Practice 3 on day 30 is not.
        assertEquals(1, stages.getCount());
        View stage = stages.getAdapter().getView(0, null, stages);
        ListView diary = stage.findViewById(R.id.listStatic);
        // Three diary entries under the stage; the first opens the irrigation diary and records
        // the stage's practice id.
        assertEquals(3, diary.getCount());
        diary.getAdapter().getView(0, null, diary).performClick();
        assertEquals(IrrigationActivity.class.getName(), started(hub));
        assertEquals("1", GlobalStuffs.stage_Id);
        ListView pending = stage.findViewById(R.id.list);
        assertEquals(1, pending.getCount());
        // Cleared again so that the pending-activity click must set it itself.
        GlobalStuffs.stage_Id = null;
        pending.getAdapter().getView(0, null, pending).performClick();
        assertEquals(DynamicActivity.class.getName(), started(hub));
        assertEquals("1", GlobalStuffs.stage_Id);
        assertEquals("7", GlobalStuffs.ActivityId);

        // picking the other plot makes it the current one
        plots.setSelection(1);
        // The spinner reports the new selection through a posted callback, which only runs when
        // the main looper is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals("F001_1_51717000000002", GlobalStuffs.plot_Id);
    }

    @Test
    public void germinationDateIsSavedShownAndWidensTheStages() {
        TestData.sql(ctx, "INSERT INTO crop_management_practice VALUES (1,'Land preparation',-20,15),(3,'Vegetative growth',30,25)");
        // The controller is kept so that the hub can be paused and resumed after the germination
        // date is saved.
        org.robolectric.android.controller.ActivityController<FarmerDetails> hubC = Robolectric.buildActivity(FarmerDetails.class).setup();
        FarmerDetails hub = hubC.get();
        ListView menu = hub.findViewById(R.id.listFunctionality);
        menu.getAdapter().getView(1, null, menu).performClick(); // "Date of Germination"
        assertEquals(DOGActivity.class.getName(), started(hub));

        // A date 40 days back, in the database format. The long literal matters: 40 * 24 * 3600 *
        // 1000 is 3,456,000,000 ms, past int's 2,147,483,647. Forty days also passes practice 3's
        // day 30.
        String date = GlobalStuffs.date2DBstring(new java.util.Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        DOGActivity dog = Robolectric.buildActivity(DOGActivity.class).setup().get();
        // With the date field empty the form refuses to save and explains with a toast.
        dog.findViewById(R.id.btOK).performClick();
        assertEquals("Please  enter date ", ShadowToast.getTextOfLatestToast());
        ((TextView) dog.findViewById(R.id.tvDate)).setText(date);
        dog.findViewById(R.id.btOK).performClick();
        // The saved row is written with flag 10 under the current plot P1.
        assertEquals("10", TestData.one(ctx, "SELECT flag FROM date_of_germination WHERE date_of_germination_plot_id=? AND date_of_germination_date=?", P1, date));
        // A new form instance reads the saved date back into its field.
        DOGActivity again = Robolectric.buildActivity(DOGActivity.class).setup().get();
        assertEquals(date, ((TextView) again.findViewById(R.id.tvDate)).getText().toString());

        // Resuming the hub makes it reload, so its menu and stage list reflect the new date.
        hubC.pause().resume();
        ListAdapter m = menu.getAdapter();
        assertEquals(date, ((TextView) m.getView(1, null, menu).findViewById(R.id.tvFunctionalityValue)).getText().toString());
        assertEquals(2, ((ListView) hub.findViewById(R.id.listStage)).getCount()); // day 30 is reached
        // With a date registered the germination entry no longer opens the form, only a toast.
        m.getView(1, null, menu).performClick();
        assertEquals("Date of germination already registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropLossIsSavedAndShownAgain() {
        // The crop-loss screen gets one running task holding three activities, through the shadow
        // ActivityManager.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 3; // the hub and the list below it, as on a device
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        CropLossActivity loss = Robolectric.buildActivity(CropLossActivity.class).setup().get();
        // An empty percentage is refused before anything is written.
        loss.findViewById(R.id.btOK).performClick();
        assertEquals("Please  enter crop loss percentage ", ShadowToast.getTextOfLatestToast());
        ((EditText) loss.findViewById(R.id.etLossPer)).setText("12");
        ((EditText) loss.findViewById(R.id.etReason)).setText("Hail");
        loss.findViewById(R.id.btOK).performClick();
        assertEquals("Updated sucessfully", ShadowToast.getTextOfLatestToast());
        // The percentage is compared as the text '12' and the row carries flag 10 under P1.
        assertEquals("10", TestData.one(ctx, "SELECT flag FROM crop_loss WHERE crop_loss_plot_id=? AND crop_loss_percentage='12'", P1));
        // Reopening the form fills both fields from the saved row.
        CropLossActivity again = Robolectric.buildActivity(CropLossActivity.class).setup().get();
        assertEquals("12", ((EditText) again.findViewById(R.id.etLossPer)).getText().toString());
        assertEquals("Hail", ((EditText) again.findViewById(R.id.etReason)).getText().toString());
    }

    @Test
    public void addPlotFromHubRefusesEmptyAreaAndUsedName() {
        FarmerDetails hub = Robolectric.buildActivity(FarmerDetails.class).setup().get();
        // The hub's add-plot button starts AddPlotActivity, which is then built here directly.
        hub.findViewById(R.id.btAddPlot).performClick();
        assertEquals(AddPlotActivity.class.getName(), started(hub));

        AddPlotActivity add = Robolectric.buildActivity(AddPlotActivity.class).setup().get();
        EditText name = add.findViewById(R.id.etplotname);
        EditText area = add.findViewById(R.id.etplotarea);
        // The proposed name is the next free one: P1 exists, so P2.
        assertEquals("P2", name.getText().toString());
        // With the area empty the add is refused.
        add.findViewById(R.id.btadd).performClick();
        assertEquals("Please enter plot area", ShadowToast.getTextOfLatestToast());
        area.setText(".");   // the area filter lets a lone dot through
        add.findViewById(R.id.btadd).performClick();
        // A lone dot counts as no area and gets the same message.
        assertEquals("Please enter plot area", ShadowToast.getTextOfLatestToast());
        name.setText("P1");
        area.setText("1.5");
        add.findViewById(R.id.btadd).performClick();
        // A name the farmer already uses is refused. The count below shows no row was written.
        assertEquals("Plot Name Already Exists", ShadowToast.getTextOfLatestToast());
        assertEquals("1", TestData.one(ctx, "SELECT count(*) FROM plot"));

        name.setText("P2");
        add.findViewById(R.id.btadd).performClick();
        assertEquals("Plot added successfully", ShadowToast.getTextOfLatestToast());
        // A successful add closes the form.
        assertTrue(add.isFinishing());
        // The new plot gets flag 10, the entered area, crop 1 and season 3, read as one joined
        // string.
        assertEquals("10|1.5|1|3", TestData.one(ctx, "SELECT flag||'|'||plot_area||'|'||plot_crop_id||'|'||plot_season_id FROM plot WHERE plot_name='P2' AND plot_farmer_id=1"));
    }

    @Test
    public void addPlotOfYieldType20WritesCategoryAreas() {
        // With yield type 20 the form asks for an area per yield category. Here there are two
        // categories, found by view ids 1 and 2, equal to their category ids.
        TestData.sql(ctx, "UPDATE crop SET crop_yield_type=20");
        TestData.sql(ctx, "INSERT INTO crop_yield_category VALUES (1,'Irrigated',10),(2,'Rainfed',10)");
        AddPlotActivity add = Robolectric.buildActivity(AddPlotActivity.class).setup().get();
        ((EditText) add.findViewById(1)).setText("2");
        // One filled category out of two is refused.
        add.findViewById(R.id.btadd).performClick();
        assertEquals("Please Enter Data", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(2)).setText("3");
        add.findViewById(R.id.btadd).performClick();
        assertEquals("Plot added successfully", ShadowToast.getTextOfLatestToast());
        // The plot row itself stores area 0. The per-category areas go to plot_area under the new
        // plot id.
        String plotId = TestData.one(ctx, "SELECT plot_farmer_plot_id FROM plot WHERE plot_name='P2' AND flag=10 AND plot_area=0");
        assertNotNull(plotId);
        // The ordered subquery fixes the group_concat order by category: category 1 has 2,
        // category 2 has 3, giving "1:2,2:3".
        assertEquals("1:2,2:3", TestData.one(ctx, "SELECT group_concat(plot_areacrop_yield_category_id||':'||plot_area_plot_area) FROM "
                + "(SELECT * FROM plot_area WHERE plot_area_plot_id=? AND flag=10 ORDER BY 1)", plotId));
    }

    @Test
    public void plotDetailsShowTheNameAndBackCloses() {
        // The details form shows the current plot's name, and its button only closes the screen.
        AddPlotViewActivity view = Robolectric.buildActivity(AddPlotViewActivity.class).setup().get();
        assertEquals("P1", ((EditText) view.findViewById(R.id.etplotname)).getText().toString());
        view.findViewById(R.id.btadd).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void farmerPhotoIsStoredUnderANewName() throws Exception {
        // A photo taken again replaces the farmer's picture only, not a pest picture with the same reference id.
        TestData.sql(ctx, "INSERT INTO picture (picture_id,picture_name,picture_table,picture_referance_id,picture_stage,flag) "
                + "VALUES (1,'old.jpg','farmer',1,10,20),(2,'pest.jpg','crop_pest_disease',1,10,20)");
        // Tapping the picture asks for confirmation; the positive button then starts the camera
        // screen.
        FarmerDetails hub = Robolectric.buildActivity(FarmerDetails.class).setup().get();
        hub.findViewById(R.id.ivFarmerPic).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling, posted to the main looper, start the camera screen.
        shadowOf(getMainLooper()).idle();
        Intent take = shadowOf(hub).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), take.getComponent().getClassName());
        // The camera is started with ID extra 0.
        assertEquals(0, take.getIntExtra("ID", -1));

        // A real 40×40 JPEG, so that the hub can decode and store the returned file.
        File jpeg = new File(ctx.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the camera result as the hub expects it, with the file's path in the URL extra.
        shadowOf(hub).receiveResult(take, android.app.Activity.RESULT_OK, new Intent().putExtra("URL", jpeg.getAbsolutePath()));
        String name = TestData.one(ctx, "SELECT picture_name FROM picture WHERE picture_table='farmer' AND picture_referance_id=1 AND flag=10");
        // Only the prefix and the extension are fixed; the rest of the new name varies, so it is
        // not compared whole.
        assertTrue(name, name.startsWith("FARMER_5_1_") && name.endsWith(".jpg"));
        // The photo is copied into the app's image directory under the new name, and getFarmerPic
        // returns that name.
        assertTrue(new File(GlobalStuffs.getNewImageDirectory(ctx), name).exists());
        assertEquals(name, new DatabaseHelper(ctx).getFarmerPic("1"));
        // The pest picture sharing reference id 1 keeps its name and flag 20.
        assertEquals("pest.jpg|20", TestData.one(ctx, "SELECT picture_name||'|'||flag FROM picture WHERE picture_id=2"));
    }
}
