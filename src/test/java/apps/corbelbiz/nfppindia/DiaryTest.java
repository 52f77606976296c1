/*
 * Drives the crop diary screens under Robolectric against a database seeded in setUp with one
 * farmer, stage 2 and its reference rows. Helpers build the hub's stage row from StageAdaptor over
 * DatabaseHelper.getCompleted, tap one of its entries, capture the Intent the tap started and
 * build the target screen from it, so the screen gets the same extras as in the app. Each test
 * saves through a screen's button, checks the latest toast, reads the stored row back as one
 * '|'-joined string built in SQL, and checks what the stage row still offers. Several tests also
 * read or set static fields of GlobalStuffs, which keep their values between steps.
 */
package apps.corbelbiz.nfppindia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.adapters.FunctionalityListAdaptor;
import apps.corbelbiz.nfppindia.adapters.StageAdaptor;
import apps.corbelbiz.nfppindia.diary.c.ChemicalApplicationActivity;
import apps.corbelbiz.nfppindia.diary.f.FertilizerApplicationActivity;
import apps.corbelbiz.nfppindia.diary.h.HarvestActivity;
import apps.corbelbiz.nfppindia.diary.i.IrrigationActivity;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.Functionalities;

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
import java.util.Arrays;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop diary of stage 2 (Sowing) of farmer F001's plot P1: J23-J26 and J29's harvest, irrigation and alerts. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Plot id that every saved row is expected to carry; it is also bound as the ? argument of the
     * direct inserts.
     */
    private static final String PLOT = "F001_1_51717000000001";
    private Context ctx;
    /**
     * Replaced by each stageRow and fromMenu call; open and fromMenu read the next started
     * activity from it, so it must be the host the click just happened on.
     */
    private Activity hub;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Login and farmer seeding come first; every row saved below is expected to carry farmer 1
        // and PLOT.
        TestData.login(ctx);
        TestData.farmer(ctx);
        // Reference rows as the server sends them: activity 2 is the follow-up of choice 1 ("Yes") of activity 1.
        TestData.sql(ctx, "INSERT INTO crop_management_practice (crop_management_practice_id,crop_management_practice_name,"
                + "crop_management_practice_days_after_germination,crop_management_practice_interval) VALUES (2,'Sowing',0,10)");
        String act = "INSERT INTO crop_management_activity (crop_management_activity_id,crop_management_activity_description,"
                + "crop_management_activity_type,crop_management_activity_category,crop_management_activity_photo,crop_management_activity_repeat,"
                + "crop_management_activity_crop_management_activity_choises_id,crop_management_activity_satge) VALUES ";
        // Activity 1 answers with a choice and activity 2 with text, as the stored rows "1:1:" and
        // "2::…" in dynamicActivitySavesItsFollowUpInOneBatch show.
        TestData.sql(ctx, act + "(1,'Seed treatment done',10,'Seed',20,20,0,10),(2,'Seed treatment chemical and dose',30,'Seed',20,20,1,10)");
        TestData.sql(ctx, "INSERT INTO crop_management_activity_choices (crop_management_activity_choices_id,crop_management_activity_choices_crop_management_activity_id,"
                + "crop_management_activity_choices_value,crop_management_activity_choices_priority,crop_management_activity_choices_stage) VALUES (1,1,'Yes',1,10),(2,1,'No',2,10)");
        // Only activity 1 is mapped to practice 2, so the stage's activity list holds "Seed
        // treatment done" alone.
        TestData.sql(ctx, "INSERT INTO practice_activity_mapping (practice_activity_mapping_practice_id,practice_activity_mapping_activity_id,practice_activity_mapping_priority) VALUES (2,1,1)");
        // One row each for unit, fertilizer, pesticide and pest, all with id 1, so a saved entry
        // carries 1 for each, for example pesticide 1, pest 1 and unit 1 in the chemical test.
        TestData.sql(ctx, "INSERT INTO units (units_id,units_name,units_stage) VALUES (1,'kg',10)");
        TestData.sql(ctx, "INSERT INTO fertilizer (fertilizer_id,fertilizer_generic,fertilizer_stage) VALUES (1,'Urea',10)");
        TestData.sql(ctx, "INSERT INTO pesticide (pesticide_id,pesticide_generic,pesticide_stage) VALUES (1,'Imidacloprid 17.8 SL',10)");
        TestData.sql(ctx, "INSERT INTO pest_disease (pest_disease_id,pest_disease_name,pest_disease_stage) VALUES (1,'Pink bollworm',10)");
        // Crop-pest row 7 links crop 1 to pest 1; the alert screen shows its symptoms and
        // management and saves 7 as the alert's crop pest id.
        TestData.sql(ctx, "INSERT INTO crop_pest_disease (crop_pest_disease_id,crop_pest_disease_crop_id,crop_pest_disease_pest_disease_id,"
                + "crop_pest_disease_symptoms,crop_pest_disease_management,crop_pest_disease_stage) VALUES (7,1,1,'Bored bolls','Pheromone traps',10)");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Builds item i afresh through the adapter with no recycled view, so it is not the view on
     * screen, but clicks on it still run the adapter's listeners.
     */
    private static View row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        return l.getAdapter().getView(i, null, l);
    }

    /** The hub's row of stage 2: the diary types and the activities it still offers. */
    private View stageRow() {
        // A new bare Activity hosts each row, so getNextStartedActivity reports only taps made on
        // this row.
        hub = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 0 is the row of stage 2, the only practice seeded.
        return new StageAdaptor(hub, new DatabaseHelper(ctx).getCompleted()).getView(0, null, new ListView(hub));
    }

    /**
     * Joins the descriptions of the static list, then of the activity list, each followed by ';';
     * with nothing saved it gives "IrrigationData;Chemical Application;Fertilizer Application;Seed
     * treatment done;".
     */
    private String offered() {
        View row = stageRow();
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.listStatic, R.id.list}) {
            Adapter a = ((ListView) row.findViewById(id)).getAdapter();
            for (int i = 0; i < a.getCount(); i++)
                s.append(((Activty) a.getItem(i)).getCrop_management_activity_description()).append(';');
        }
        return s.toString();
    }

    /** Taps entry i of one of the stage row's lists and starts the screen it opens. */
    private <T extends Activity> T open(int list, int i, Class<T> screen) {
        // The row is rebuilt from the database on every call, so index i counts only the entries
        // still offered at that moment.
        ListView l = stageRow().findViewById(list);
        l.getAdapter().getView(i, null, l).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // Checks the tap's target before building it, then passes the Intent so the screen sees
        // the extras the tap set.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private <T extends Activity> T fromMenu(String label, Class<T> screen) {
        hub = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter picks the screen from the label alone: "Harvest" and "Alerts" reach
        // HarvestActivity and AlertDetailsActivity in the tests below.
        new FunctionalityListAdaptor(hub, Arrays.asList(new Functionalities(label, "", 0))).getView(0, null, new ListView(hub)).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void click(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        // Only the latest toast is compared; if the click shows none, an earlier toast's text is
        // what gets checked.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chemicalEntryNeedsABrandThenLeavesTheStageAndOpensFromTheList() {
        // Before any save the stage offers the three diary types, then activity 1.
        assertEquals("IrrigationData;Chemical Application;Fertilizer Application;Seed treatment done;", offered());
        Activity a = open(R.id.listStatic, 1, ChemicalApplicationActivity.class);
        ((EditText) a.findViewById(R.id.etQty)).setText("2");
        // A quantity without a brand is refused with a toast and writes no row.
        click(a, R.id.btOK, "Please enter brand");
        assertNull(TestData.one(ctx, "SELECT 1 FROM pesticide_data"));
        ((EditText) a.findViewById(R.id.etbrand)).setText("Confidor");
        click(a, R.id.btOK, "Database updated successfully");
        assertTrue(a.isFinishing());
        // Farmer 1, PLOT, practice 2, pesticide 1, pest 1, quantity 2, unit 1 and flag 10; each id
        // is the single seeded row of its table.
        assertEquals("1|" + PLOT + "|2|1|1|2|1|10", TestData.one(ctx, "SELECT pesticide_data_farmer_id||'|'||pesticide_data_plot_id||'|'||pesticide_data_crop_management_practice_id"
                + "||'|'||pesticide_data_pesticide_id||'|'||pesticide_data_pest_disease_id||'|'||pesticide_data_quanty||'|'||pesticide_data_unit_id||'|'||flag FROM pesticide_data"));
        // With a chemical entry saved, the stage no longer offers Chemical Application.
        assertEquals("IrrigationData;Fertilizer Application;Seed treatment done;", offered());

        // Built with no Intent, the screen lists the saved entries, and item 0 is the one just
        // saved.
        Activity b = Robolectric.buildActivity(ChemicalApplicationActivity.class).setup().get();
        View entry = row(b, R.id.list, 0);
        assertEquals("Confidor", text(entry, R.id.tvName));
        entry.performClick();
        // Idling the main looper runs the work the click posted before the detail views are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Imidacloprid 17.8 SL|Pink bollworm|2 kg", text(b, R.id.tvPesticide) + "|" + text(b, R.id.tvDisease) + "|" + text(b, R.id.tvQty));
        // The detail view replaces the main diary view, and back restores it.
        assertEquals(View.GONE, b.findViewById(R.id.diary_main).getVisibility());
        b.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, b.findViewById(R.id.diary_main).getVisibility());
    }

    /** Only an entry not yet synced (flag 10) offers a delete. */
    @Test
    public void stageWindowIsCountedFromTheGerminationDateAndHiddenWithoutOne() {
        // An empty germination date leaves the stage window blank.
        TestData.sql(ctx, "INSERT INTO date_of_germination (date_of_germination_plot_id,date_of_germination_date,date_of_germination_crop_id) VALUES (?,'',1)", PLOT);
        assertEquals("", text(stageRow(), R.id.tvDog));
        TestData.sql(ctx, "UPDATE date_of_germination SET date_of_germination_date='2025-06-01'");
        // Practice 2 starts 0 days after germination and lasts 10, so 2025-06-01 gives 01 Jun to
        // 01 Jun + 10 = 11 Jun.
        assertEquals("01 Jun - 11 Jun", text(stageRow(), R.id.tvDog));
    }

    @Test
    public void fertiliserEntryNeedsAQuantityAndOnlyUnsyncedEntriesDelete() {
        // Index 2 of the static list is Fertilizer Application.
        Activity a = open(R.id.listStatic, 2, FertilizerApplicationActivity.class);
        // With both fields empty, the quantity check is the one reported.
        click(a, R.id.btOK, "Please enter quantity");
        ((EditText) a.findViewById(R.id.etQty)).setText("50");
        ((EditText) a.findViewById(R.id.etbrand)).setText("IFFCO");
        click(a, R.id.btOK, "Saved successfully");
        // Farmer 1, PLOT, practice 2, fertilizer 1 (Urea), quantity 50, flag 10; the brand is not
        // part of the checked string.
        assertEquals("1|" + PLOT + "|2|1|50|10", TestData.one(ctx, "SELECT fertilizer_data_farmer_id||'|'||fertilizer_data_plot_id||'|'||fertilizer_data_crop_management_practice_id"
                + "||'|'||fertilizer_data_fertilizer_id||'|'||fertilizer_data_quanty||'|'||flag FROM fertilizer_data"));
        assertEquals("IrrigationData;Chemical Application;Seed treatment done;", offered());

        // An older entry with flag 20, standing for one already synced, listed after the new one.
        TestData.sql(ctx, "INSERT INTO fertilizer_data (fertilizer_data_farmer_id,fertilizer_data_plot_id,fertilizer_data_fertilizer_id,fertilizer_data_quanty,"
                + "fertilizer_data_brand,fertilizer_data_date,fertilizer_data_crop_id,fertilizer_data_crop_management_practice_id,fertilizer_data_applied,flag)"
                + " VALUES (1,?,1,'20','Old','2024-01-01',1,2,10,20)", PLOT);
        Activity b = Robolectric.buildActivity(FertilizerApplicationActivity.class).setup().get();
        View fresh = row(b, R.id.list, 0), synced = row(b, R.id.list, 1);
        assertEquals("Urea", text(fresh, R.id.tvName));
        // Flag 20 hides the delete button, while the flag 10 entry keeps it.
        assertEquals(View.GONE, synced.findViewById(R.id.btDelete).getVisibility());
        // Deleting the unsynced entry removes it from both the list and the table, leaving only
        // "Old".
        fresh.findViewById(R.id.btDelete).performClick();
        assertEquals(1, ((ListView) b.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Old", TestData.one(ctx, "SELECT group_concat(fertilizer_data_brand) FROM fertilizer_data"));
    }

    @Test
    public void irrigationIsRecordedListedAndDeletableUntilSynced() {
        // Index 0 is irrigation; it needs no input, so the first OK saves.
        IrrigationActivity a = open(R.id.listStatic, 0, IrrigationActivity.class);
        click(a, R.id.btOK, "Saved successfully");
        // Applied 10 and today's date in the format of GlobalStuffs.date2DBstring, computed again
        // when the assertion runs.
        assertEquals("1|" + PLOT + "|2|10|" + GlobalStuffs.date2DBstring(new Date()) + "|10", TestData.one(ctx, "SELECT irrigation_data_farmer_id||'|'||irrigation_data_plot_id||'|'||"
                + "irrigation_data_crop_management_practice_id||'|'||irrigation_data_applied||'|'||irrigation_data_date||'|'||flag FROM irrigation_data"));
        assertEquals("Chemical Application;Fertilizer Application;Seed treatment done;", offered());
        View entry = row(a, R.id.list, 0);
        // An applied value of 10 is listed as "Applied".
        assertEquals("Applied", text(entry, R.id.tvName));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btDelete).getVisibility());

        TestData.sql(ctx, "UPDATE irrigation_data SET flag=20");
        // Each screen reads its list when it is built, so a new one is needed to see the changed
        // flag.
        assertEquals(View.GONE, row(Robolectric.buildActivity(IrrigationActivity.class).setup().get(), R.id.list, 0).findViewById(R.id.btDelete).getVisibility());
        TestData.sql(ctx, "UPDATE irrigation_data SET flag=10");
        a = Robolectric.buildActivity(IrrigationActivity.class).setup().get();
        // With flag 10 again, delete empties both the list and the table.
        row(a, R.id.list, 0).findViewById(R.id.btDelete).performClick();
        assertEquals(0, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
        assertNull(TestData.one(ctx, "SELECT 1 FROM irrigation_data"));
    }

    @Test
    public void harvestFromTheHubKeepsItsDateAndPractices() {
        HarvestActivity a = fromMenu("Harvest", HarvestActivity.class);
        // Tapping the date field opens a DatePickerDialog.
        a.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so (2024, 10, 5) is 5 November 2024, stored as 2024-11-05 and
        // listed as "05 Nov 2024".
        picker.updateDate(2024, 10, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's button handling finish before the form is saved.
        shadowOf(getMainLooper()).idle();
        ((Spinner) a.findViewById(R.id.spinnerPhp)).setSelection(1);
        // Spinner position 1 is stored in harvest_php_implemented as 20, alongside flag 10.
        click(a, R.id.btOK, "Saved successfully");
        assertEquals("1|" + PLOT + "|2024-11-05|20|10", TestData.one(ctx, "SELECT harvest_farmer_id||'|'||harvest_plot_id||'|'||harvest_date||'|'||harvest_php_implemented||'|'||flag FROM harvest"));
        View entry = row(a, R.id.list, 0);
        assertEquals("05 Nov 2024", text(entry, R.id.tvDate));
        // A new harvest entry can be deleted at once, leaving the table empty.
        entry.findViewById(R.id.btDelete).performClick();
        assertNull(TestData.one(ctx, "SELECT 1 FROM harvest"));
    }

    @Test
    public void alertNamesTheCropPestKeepsItsPhotoAndShowsTheReply() throws Exception {
        AlertDetailsActivity a = fromMenu("Alerts", AlertDetailsActivity.class);
        // The screen fills symptoms and management from crop-pest row 7 before any input.
        assertEquals("Bored bolls|Pheromone traps", text(a, R.id.tvSymptoms) + "|" + text(a, R.id.tvManagement));
        // An empty area is the first thing refused.
        click(a, R.id.btOK, "Please enter area affected");
        a.findViewById(R.id.img).performClick();
        Intent take = shadowOf(a).getNextStartedActivityForResult().intent;
        // The photo request carries ID 0, as CaptureActivity's request does.
        assertEquals(0, take.getIntExtra("ID", -1));
        // A three-byte file is written and its path returned under the "URL" extra, the key
        // CaptureActivity also reads from the photo screen's result.
        File photo = new File(GlobalStuffs.getNewImageDirectory(ctx), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(a).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("URL", photo.getAbsolutePath()));
        ((EditText) a.findViewById(R.id.etArea)).setText("10");
        ((EditText) a.findViewById(R.id.etObservation)).setText("Rosette flowers");
        ((Spinner) a.findViewById(R.id.spinnerEscalate)).setSelection(1);
        // Escalate spinner position 1 is saved as 10.
        click(a, R.id.btOK, "Saved successfully");
        // Farmer 1, PLOT, crop pest 7, area 10, the observation, escalate 10, crop 1, flag 10.
        assertEquals("1|" + PLOT + "|7|10|Rosette flowers|10|1|10", TestData.one(ctx, "SELECT pest_disease_alert_farmer_id||'|'||pest_disease_alert_plot_id||'|'||pest_disease_alert_crop_pest_disease_id"
                + "||'|'||pest_disease_alert_area_affected||'|'||pest_disease_alert_observation||'|'||pest_disease_alert_escalate||'|'||pest_disease_alert_crop_id||'|'||flag FROM pest_disease_alert"));
        String image = TestData.one(ctx, "SELECT pest_disease_alert_image FROM pest_disease_alert");
        // The stored image value is a name resolved inside the image directory, and that file
        // exists there.
        assertTrue(new File(GlobalStuffs.getNewImageDirectory(ctx), image).exists());

        // INSERT…SELECT ties the reply to the saved alert's id without the test knowing that id.
        TestData.sql(ctx, "INSERT INTO pest_disease_alert_reply (pest_disease_alert_reply_pest_disease_alert_id,pest_disease_alert_reply_plot_id,"
                + "pest_disease_alert_reply_farmer_id,pest_disease_alert_reply_details) SELECT pest_disease_alert_id,?,1,'Use traps' FROM pest_disease_alert", PLOT);
        View entry = row(Robolectric.buildActivity(AlertDetailsActivity.class).setup().get(), R.id.list, 0);
        // The list row shows the pest name, then the observation followed by the reply on a new
        // line.
        assertEquals("Pink bollworm|Rosette flowers\nReply: Use traps", text(entry, R.id.tvName) + "|" + text(entry, R.id.tvValue));
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null when the tree
     * has none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** "Yes" brings up its follow-up text item; both save in one batch, or neither when the text is empty. */
    @Test
    public void dynamicActivitySavesItsFollowUpInOneBatch() {
        // Item 0 of the activity list is "Seed treatment done", activity 1.
        DynamicActivity a = open(R.id.list, 0, DynamicActivity.class);
        // Opening it leaves activity 1 and stage 2 in GlobalStuffs.
        assertEquals("1|2", GlobalStuffs.ActivityId + "|" + GlobalStuffs.stage_Id);
        EditText followUp = firstEditText(a.findViewById(R.id.layout));
        // With the follow-up empty the save fails: the latest toast is the error, and an earlier
        // one asked for a value (its text ends in a space).
        click(a, R.id.btsave, "Error on updating");
        assertTrue(ShadowToast.showedToast("Please Enter value "));
        assertNull(TestData.one(ctx, "SELECT 1 FROM crop_management_activity_data"));
        followUp.setText("Carbendazim 2 g");
        click(a, R.id.btsave, "Successfully Updated");
        assertTrue(a.isFinishing());
        // Activity 1 with choice 1 and no text, and activity 2 with no choice and the typed text;
        // ifnull turns missing values into empty strings between the colons.
        assertEquals("1:1:|2::Carbendazim 2 g", TestData.one(ctx, "SELECT group_concat(crop_management_activity_data_crop_management_activity_id||':'||"
                + "ifnull(crop_management_activity_data_choices_id,'')||':'||ifnull(crop_management_activity_data_text_area,''),'|') FROM crop_management_activity_data"));
        // One distinct batch value covers both rows; min reads one value of farmer, plot, practice
        // and flag across them.
        assertEquals("1|1|" + PLOT + "|2|10", TestData.one(ctx, "SELECT count(DISTINCT batch)||'|'||min(crop_management_activity_data_farmer_id)||'|'||min(crop_management_activity_data_plot_id)"
                + "||'|'||min(crop_management_activity_data_crop_management_practice_id)||'|'||min(flag) FROM crop_management_activity_data"));
        // A saved activity drops out of the stage's activity list while the diary types stay.
        assertEquals("IrrigationData;Chemical Application;Fertilizer Application;", offered());
    }

    /** Saved entries leave the stage's pending lists and are reached again from the hub's recorded stages. */
    @Test
    public void hubReachesRecordedEntriesAgainWithTheirHistory() {
        // One chemical entry and one dynamic entry are saved through the stage row, as in the
        // tests above.
        Activity chemical = open(R.id.listStatic, 1, ChemicalApplicationActivity.class);
        ((EditText) chemical.findViewById(R.id.etQty)).setText("2");
        ((EditText) chemical.findViewById(R.id.etbrand)).setText("Confidor");
        click(chemical, R.id.btOK, "Database updated successfully");
        DynamicActivity dynamic = open(R.id.list, 0, DynamicActivity.class);
        firstEditText(dynamic.findViewById(R.id.layout)).setText("Carbendazim 2 g");
        click(dynamic, R.id.btsave, "Successfully Updated");

        FarmerDetails farmer = Robolectric.buildActivity(FarmerDetails.class).setup().get();
        ListView recorded = farmer.findViewById(R.id.listRecorded);
        // Both entries belong to stage 2, so the hub lists one recorded stage.
        assertEquals(1, recorded.getAdapter().getCount());
        View stage = recorded.getAdapter().getView(0, null, recorded);
        assertEquals("Sowing", text(stage, R.id.tvStageName));
        ListView diary = stage.findViewById(R.id.listStatic), activities = stage.findViewById(R.id.list);
        // Item 0 of each list is the entry saved above.
        assertEquals("Chemical Application|Seed treatment done", ((Activty) diary.getAdapter().getItem(0)).getCrop_management_activity_description()
                + "|" + ((Activty) activities.getAdapter().getItem(0)).getCrop_management_activity_description());

        diary.getAdapter().getView(0, null, diary).performClick();
        // The hub's tap opens the chemical history, which lists the saved brand.
        Activity history = Robolectric.buildActivity(ChemicalApplicationActivity.class, shadowOf(farmer).getNextStartedActivity()).setup().get();
        assertEquals("Confidor", text(row(history, R.id.list, 0), R.id.tvName));
        activities.getAdapter().getView(0, null, activities).performClick();
        ViewGroup batches = Robolectric.buildActivity(DynamicActivity.class, shadowOf(farmer).getNextStartedActivity()).setup().get().findViewById(R.id.root);
        // One batch was saved, so DynamicActivity shows one child, whose value is activity 1's
        // choice "Yes".
        assertEquals(1, batches.getChildCount());
        assertEquals("Yes", text(batches.getChildAt(0), R.id.tvValue));
    }

    @Test
    public void dynamicHistoryOpensABatchAndDeletesOnlyUnsyncedOnes() {
        // Set directly because this screen is built without going through the stage row.
        GlobalStuffs.ActivityId = "1";
        GlobalStuffs.stage_Id = "2";
        String data = "INSERT INTO crop_management_activity_data (crop_management_activity_data_farmer_id,crop_management_activity_data_plot_id,"
                + "crop_management_activity_data_crop_management_activity_id,crop_management_activity_data_choices_id,crop_management_activity_data_text_area,"
                + "crop_management_activity_data_stage,crop_management_activity_data_crop_management_practice_id,batch,flag,crop_management_activity_data_crop_id) VALUES ";
        // Batch 111 is synced (flag 20) with activity 1's choice 1; batch 222 is unsynced and also
        // holds activity 2's text "Thiram".
        TestData.sql(ctx, data + "(1,?,1,1,NULL,10,2,111,20,1),(1,?,1,1,NULL,10,2,222,10,1),(1,?,2,0,'Thiram',10,2,222,10,1)", PLOT, PLOT, PLOT);
        DynamicActivity a = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        ViewGroup root = a.findViewById(R.id.root);
        // One child per batch of activity 1: child 0 is batch 111, whose delete is INVISIBLE, and
        // child 1 is batch 222.
        assertEquals(2, root.getChildCount());
        assertEquals("Yes", text(root.getChildAt(1), R.id.tvValue));
        assertEquals(View.INVISIBLE, root.getChildAt(0).findViewById(R.id.btDelete).getVisibility());

        // Tapping a batch opens DynamicHistoryViewActivty with both rows of that batch, activity 1
        // first, each named by its description.
        root.getChildAt(1).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicHistoryViewActivty.class.getName(), view.getComponent().getClassName());
        ViewGroup batch = Robolectric.buildActivity(DynamicHistoryViewActivty.class, view).setup().get().findViewById(R.id.root);
        assertEquals("Seed treatment done|Yes|Seed treatment chemical and dose|Thiram", text(batch.getChildAt(0), R.id.tvName) + "|" + text(batch.getChildAt(0), R.id.tvValue)
                + "|" + text(batch.getChildAt(1), R.id.tvName) + "|" + text(batch.getChildAt(1), R.id.tvValue));

        // Deleting batch 222 removes both of its rows, leaving only 111.
        root.getChildAt(1).findViewById(R.id.btDelete).performClick();
        assertEquals("111", TestData.one(ctx, "SELECT group_concat(batch) FROM crop_management_activity_data"));

        // Category '30' makes activity 1's choice id 1 read from the pesticide table, where id 1
        // is Imidacloprid 17.8 SL, instead of "Yes".
        TestData.sql(ctx, "UPDATE crop_management_activity SET crop_management_activity_category='30' WHERE crop_management_activity_id=1");
        root = Robolectric.buildActivity(DynamicActivity.class).setup().get().findViewById(R.id.root);
        assertEquals("Imidacloprid 17.8 SL", text(root.getChildAt(0), R.id.tvValue));   // a pesticide choice shows its name
    }
}
