/*
 * Robolectric tests that drive the packing, sampling and sustainability screens against the local
 * database. Each test seeds rows with TestData.sql, builds fresh activities and works their views,
 * then checks stored rows through TestData.one queries that join columns with '|' into one string.
 * The save helper is shared by the packing and sampling forms: it picks a date, confirms, presses
 * OK and expects the return to FarmerDetails. Lot and sample numbers are checked both on screen
 * and in the tables.
 */
package apps.corbelbiz.nfppindia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.adapters.FunctionalityListAdaptor;
import apps.corbelbiz.nfppindia.models.Functionalities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackingTest {

    /**
     * Application context handed to every TestData call; set again before each test.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // Runs before every test, so each activity built later finds the login and farmer data
        // that TestData writes here.
        ctx = RuntimeEnvironment.getApplication();
        TestData.login(ctx);
        TestData.farmer(ctx);
    }

    /** Picks 2024-03-05 in the form's date picker and saves; the form returns to FarmerDetails. */
    private void save(Activity a) {
        a.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March and the saved date reads 2024-03-05.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the picker's posted work, so the date view holds the new date
        // before OK is pressed.
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.btOK).performClick();
        // The toast text and the started intent are the only signs that the save went through.
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(FarmerDetails.class.getName(), back.getComponent().getClassName());
        // The flags must match exactly: any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    /**
     * Reads the text of a TextView found under row; the cast fails if id names another kind of
     * view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void packedLotGetsItsNumberAndShowsInTheList() {
        // Packing type 4 named 'Bag', which the saved row and the list row below refer to.
        TestData.sql(ctx, "INSERT INTO packing_type VALUES (4,'Bag',10,1)");
        ThreshingActivity a = Robolectric.buildActivity(ThreshingActivity.class).setup().get();
        // The expected lot number carries the current year's last two digits, so in 2025 it is
        // F001-25-P1-01; the test reads the clock.
        String lot = "F001-" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2) + "-P1-01";
        assertEquals(lot, text(a.getWindow().getDecorView(), R.id.tvLotNo));
        ((EditText) a.findViewById(R.id.etNo)).setText("5");
        save(a);
        // Expects quantity 5, type 4, the picked date and flag 10, which marks a row not yet
        // synced.
        assertEquals("5|4|2024-03-05|10", TestData.one(ctx, "SELECT packing_details_qty||'|'||packing_details_type_id||'|'||packing_details_date||'|'||flag"
                + " FROM packing_details WHERE packing_details_lot_no=? AND packing_details_plot_id=?", lot, GlobalStuffs.plot_Id));

        // A second activity is built so the list is loaded again from the table, including the lot
        // just saved; the row shows "Bag  X" with two spaces and the count as "5nos".
        ListView list = Robolectric.buildActivity(ThreshingActivity.class).setup().get().findViewById(R.id.lvList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(lot + "|Bag  X|5nos", text(row, R.id.tvLotNo) + "|" + text(row, R.id.tvType) + "|" + text(row, R.id.tvNo));
    }

    /**
     * Inserts one packing lot for farmer 1 on the current GlobalStuffs.plot_Id, with quantity and
     * available quantity '5', type 4 and crop 1; flag decides whether it counts as synced.
     */
    private void lot(String lot, String date, int flag) {
        TestData.sql(ctx, "INSERT INTO packing_details (packing_details_farmer_id,packing_details_plot_id,packing_details_lot_no,packing_details_qty,"
                + "packing_details_available_qty,packing_details_type_id,packing_details_date,packing_details_crop_id,flag) VALUES (1,?,?,'5','5',4,?,1,?)",
                GlobalStuffs.plot_Id, lot, date, flag);
    }

    /** A lot not yet synced and without synced samples may be deleted; a synced or sampled one may not. */
    @Test
    public void onlyALocalLotWithoutSamplesCanBeDeleted() {
        // Flag 20 marks this lot as already synced.
        lot("L-OLD", "2024-01-01", 20);
        lot("L-SAMPLED", "2024-01-02", 10);
        // L-SAMPLED is unsynced itself, but this sample row under it has flag 20.
        TestData.sql(ctx, "INSERT INTO sample (sample_farmer_id,sample_plot_id,sample_lot_no,sample_no,sample_status,sample_crop_id,flag)"
                + " VALUES (1,?,'L-SAMPLED','L-SAMPLED-S01',10,1,20)", GlobalStuffs.plot_Id);
        // Only L-NEW is unsynced and has no sample, so only its row may offer deletion.
        lot("L-NEW", "2024-02-01", 10);
        ListView list = Robolectric.buildActivity(ThreshingActivity.class).setup().get().findViewById(R.id.lvList);
        View fresh = list.getAdapter().getView(0, null, list);
        // The latest date comes first, so position 0 is L-NEW; the other two rows are checked by
        // position without fixing their order.
        assertEquals("L-NEW", text(fresh, R.id.tvLotNo));
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.btDelete).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.btDelete).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.btDelete).getVisibility());
        fresh.findViewById(R.id.btDelete).performClick();
        // Deleting removes the row from the adapter (3 down to 2) and from the table as well.
        assertEquals(2, list.getAdapter().getCount());
        assertNull(TestData.one(ctx, "SELECT 1 FROM packing_details WHERE packing_details_lot_no='L-NEW'"));
    }

    @Test
    public void samplingWaitsForALotThenNumbersSamplesUnderIt() {
        // The hub's own adaptor, in a bare activity (FarmerDetails was not written when this was).
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(hub);
        // Builds the Sampling entry with the hub's own adaptor so its click handler can be tried
        // without the hub screen.
        View sampling = new FunctionalityListAdaptor(hub, Arrays.asList(new Functionalities("Sampling", "", 0))).getView(0, null, parent);
        sampling.performClick();
        // With no packing lot stored the click only shows this toast and starts nothing.
        assertEquals("Packing not completed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Once a lot exists the same view's click opens SamplingActivity.
        lot("F001-24-P1-01", "2024-02-01", 10);
        sampling.performClick();
        assertEquals(SamplingActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        SamplingActivity a = Robolectric.buildActivity(SamplingActivity.class).setup().get();
        // The first sample of a lot is its lot number plus -S01.
        assertEquals("F001-24-P1-01-S01", text(a.getWindow().getDecorView(), R.id.tvSampleNo));
        ((EditText) a.findViewById(R.id.etSampleQty)).setText("2");
        save(a);

        a = Robolectric.buildActivity(SamplingActivity.class).setup().get();
        // After one sample is saved the next form offers -S02, so numbering counts stored samples
        // under the lot.
        assertEquals("F001-24-P1-01-S02", text(a.getWindow().getDecorView(), R.id.tvSampleNo));
        ListView list = a.findViewById(R.id.lvList);
        View lot = list.getAdapter().getView(0, null, list);
        assertEquals("F001-24-P1-01", text(lot, R.id.tvLotNo));
        // Each lot row holds its own nested list of samples.
        ListView samples = lot.findViewById(R.id.list);
        View sample = samples.getAdapter().getView(0, null, samples);
        assertEquals("F001-24-P1-01-S01 In process", text(sample, R.id.tvSampleNo) + " " + text(sample, R.id.tvStatus));
        // Expects quantity 2, sample_lab 10 and exactly one unsynced sample for this lot.
        assertEquals("2|10|1", TestData.one(ctx, "SELECT sample_qty||'|'||sample_lab||'|'||count(*) FROM sample WHERE sample_lot_no='F001-24-P1-01' AND flag=10"));
    }

    @Test
    public void sustainabilityChoiceIsRecordedOnceAndStaysChosen() {
        // Language 2, category 3, item 7 with choices 71 'Yes' and 72 'No', and a translation of
        // item 7 into language 2.
        TestData.sql(ctx, "INSERT INTO languages VALUES (2,'Hindi',10)");
        TestData.sql(ctx, "INSERT INTO sustainability_category VALUES (3,'Water',10)");
        TestData.sql(ctx, "INSERT INTO sustainability_item VALUES (7,3,'Drip irrigation used',10,1)");
        TestData.sql(ctx, "INSERT INTO sustainability_item_choices VALUES (71,7,'Yes','5',10),(72,7,'No','0',10)");
        TestData.sql(ctx, "INSERT INTO sustainability_translation VALUES (7,2,'Drip sinchai',10)");

        SustainbilityCategoryActivity cats = Robolectric.buildActivity(SustainbilityCategoryActivity.class).setup().get();
        ListView catList = cats.findViewById(R.id.lvList);
        catList.getAdapter().getView(0, null, catList).performClick();
        // Tapping a category row opens the history screen for that category.
        assertEquals(SustainabilityHistoryActivity.class.getName(), shadowOf(cats).getNextStartedActivity().getComponent().getClassName());

        SustainabilityHistoryActivity a = Robolectric.buildActivity(SustainabilityHistoryActivity.class).setup().get();
        LinearLayout items = a.findViewById(R.id.llItems);
        assertEquals("Drip irrigation used", text(items.getChildAt(0), R.id.tvItem));
        RadioGroup choices = items.getChildAt(0).findViewById(R.id.rgChoices);
        ((RadioButton) choices.getChildAt(1)).performClick();
        ((RadioButton) choices.getChildAt(0)).performClick(); // a second choice of the same item records nothing
        // One row, choice 72, flag 10: the later tap on 'Yes' changed neither the choice nor the
        // count.
        assertEquals("72|10|1", TestData.one(ctx, "SELECT sustainability_item_data_choice_id||'|'||flag||'|'||count(*) FROM sustainability_item_data"
                + " WHERE sustainability_item_data_farmer_id=1 AND sustainability_item_data_sustainability_item_id=7"));

        ((Spinner) a.findViewById(R.id.spinnerLanguage)).setSelection(1);
        // Runs the spinner's posted selection callback so the item labels are redrawn in the
        // chosen language.
        shadowOf(getMainLooper()).idle();
        assertEquals("Drip sinchai", text(items.getChildAt(0), R.id.tvItem));
        // Looked up again because the item rows may be rebuilt after the language change.
        choices = items.getChildAt(0).findViewById(R.id.rgChoices);
        // The stored choice is shown again in the redrawn row, and no new row was written.
        assertTrue(((RadioButton) choices.getChildAt(1)).isChecked());
        assertEquals("1", TestData.one(ctx, "SELECT count(*) FROM sustainability_item_data"));
    }
}
