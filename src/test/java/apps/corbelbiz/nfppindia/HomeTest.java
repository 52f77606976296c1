/*
 * Robolectric tests of app start and the home screen, run against the StandIn server started once
 * for the class. startApp follows Splash through the next screen to HomeScreenActivity, then waits
 * for the first-install download to set pref_patch_db_upload to 1. Later tests roll the patch
 * state back to 102 and build a new home screen, so only patch 103 is fetched again. Other tests
 * cover database upgrade rollback, a failing first-download row, and the crop spinner. The spinner
 * can switch to another saved crop or refuse a licence. Background work is awaited with
 * TestData.idleUntil.
 */
package apps.corbelbiz.nfppindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apps.corbelbiz.nfppindia.models.CommonCrops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Context ctx;
    private SharedPreferences pref;

    @BeforeClass
    public static void server() throws Exception {
        // Started before any test, so the app reads the server's address when it first needs it.
        StandIn.start();
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The preferences file where the app keeps its token, crop id and download flags.
        pref = ctx.getSharedPreferences(GlobalStuffs.pref_name, 0);
    }

    private int count(String sql) {
        // Reads a single-value query. Integer.parseInt throws when the query returns no row or
        // non-numeric text.
        return Integer.parseInt(TestData.one(ctx, sql));
    }

    private Activity next(Activity from) throws ClassNotFoundException {
        // Pops the intent the screen started and builds its target with that intent, so extras
        // reach the new screen. Throws if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName(), true,
                getClass().getClassLoader()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The launcher with a saved token, up to the end of the first-install download. */
    private HomeScreenActivity startApp() throws Exception {
        TestData.login(ctx);
        // Splash starts one screen, which in turn starts the home screen. The cast fails if the
        // second hop goes anywhere else.
        HomeScreenActivity home = (HomeScreenActivity) next(next(Robolectric.buildActivity(Splash.class).setup().get()));
        // The flag becomes 1 only at the end of the first download, so tests wait for it before
        // checking data.
        assertTrue(TestData.idleUntil(() -> pref.getInt(GlobalStuffs.pref_patch_db_upload, 0) == 1));
        return home;
    }

    private static void rollBackToPatch102(Context ctx) {
        // Makes the database look as if patch 103 had never been applied, so the next home screen
        // fetches it again.
        TestData.sql(ctx, "UPDATE user_patch SET user_patch_last_patch_id=102");
        TestData.sql(ctx, "DELETE FROM user_patch_list WHERE user_patch_list_patch_id=103");
    }

    @Test
    public void firstStartUpgradesDownloadsAndShowsTheGrid() throws Exception {
        HomeScreenActivity home = startApp();
        assertEquals(3, count("SELECT count(*) FROM farmer"));
        assertEquals(1, count("SELECT count(*) FROM pest_disease WHERE pest_disease_name='Whitefly'"));
        assertEquals(3, count("SELECT count(*) FROM user_patch_list"));
        assertTrue(new File(GlobalStuffs.getNewImageDirectory(ctx), "farmer_1.png").exists());
        assertTrue(new File(GlobalStuffs.getNewImageDirectory(ctx), "pd_whitefly.png").exists());
        // The schema version after the upgrade steps of the first start.
        assertEquals(3, count("PRAGMA user_version"));
        GridView grid = home.findViewById(R.id.gridHome);
        // Eleven grid entries, the last being Export DB.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals("Export DB", grid.getAdapter().getItem(10));
        assertEquals("Field Officer", ((TextView) home.findViewById(R.id.tvStaffName)).getText().toString());
    }

    /** A step that fails rolls the whole upgrade back and leaves the database free. */
    @Test
    public void aFailedUpgradeRollsBackAndLeavesTheDatabaseFree() throws Exception {
        TestData.login(ctx);
        // The second statement alters a table that does not exist, so upgradeDatabase returns
        // false.
        assertFalse(new DatabaseHelperReverse(ctx).upgradeDatabase(new org.json.JSONArray("[\"CREATE TABLE extra (x)\",\"ALTER TABLE nowhere ADD y\"]"), 9));
        // Creating extra again works only if the first statement was rolled back and the database
        // is not left locked.
        TestData.sql(ctx, "CREATE TABLE extra (x)");
    }

    @Test
    public void secondStartDownloadsOnlyNewPatches() throws Exception {
        startApp();
        rollBackToPatch102(ctx);
        // Removed so that fetching patch 103 again must put this picture back.
        TestData.sql(ctx, "DELETE FROM picture WHERE picture_name='pd_whitefly.png'");
        HomeScreenActivity again = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Waits both for the list to regain patch 103 and for the progress dialog to close.
        assertTrue(TestData.idleUntil(() -> count("SELECT count(*) FROM user_patch_list") == 3 && !again.progressdialog.isShowing()));
        assertEquals(1, count("SELECT count(*) FROM picture WHERE picture_name='pd_whitefly.png'"));
        // Reapplying the patch leaves one Whitefly row, not two.
        assertEquals(1, count("SELECT count(*) FROM pest_disease WHERE pest_disease_name='Whitefly'"));
    }

    @Test
    public void failingPatchShowsItsError() throws Exception {
        startApp();
        rollBackToPatch102(ctx);
        // Without the picture table patch 103 fails, and the progress dialog shows the failing
        // patch id.
        TestData.sql(ctx, "DROP TABLE picture");
        HomeScreenActivity again = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        TextView message = again.progressdialog.findViewById(android.R.id.message);
        assertTrue(TestData.idleUntil(() -> message.getText().toString().contains("Error occurs at 103")));
    }

    /** The plot's row of the first download's list can't be written: the download stops and keeps none of the list. */
    @Test
    public void failingListRowStopsTheFirstDownload() throws Exception {
        TestData.login(ctx);
        // Aborts only the insert of the plot's row, so the download fails partway through writing
        // the list.
        TestData.sql(ctx, "CREATE TRIGGER full BEFORE INSERT ON user_reverse_patch_master"
                + " WHEN NEW.user_reverse_patch_master_table='plot' BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        TextView message = home.progressdialog.findViewById(android.R.id.message);
        assertTrue(TestData.idleUntil(() -> message.getText().toString().contains("Error inserting plot")));
        // Expected to time out: the crop table never receives rows once the list fails.
        assertFalse(TestData.idleUntil(() -> count("SELECT count(*) FROM crop") > 0));
        // The list rows already written before the plot row are gone as well.
        assertEquals(0, count("SELECT count(*) FROM user_reverse_patch_master"));
    }

    @Test
    public void cropSpinnerSwitchesCropAndRestartsSplash() throws Exception {
        TestData.login(ctx);
        // No active network, so this home screen starts no download.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CommonCrops chilli = new CommonCrops();
        chilli.setCrops_id("2");
        chilli.setCrops_name("Chilli");
        chilli.setCrops_token("tok-5-chilli");
        chilli.setCrops_user_name("Field Officer");
        chilli.setCrops_userid("5");
        chilli.setCrops_season_id("3");
        // A second crop saved for the same user, with its own token.
        GlobalStuffs.InsertCommonCrops(chilli, "3");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        Spinner spinner = home.findViewById(R.id.spinnercrop);
        // Three entries: the current crop, Chilli, and the entry that, as the next test shows,
        // opens the licence check.
        assertEquals(3, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        // Picking Chilli writes its crop id and token to preferences, then restarts Splash in a
        // fresh task.
        assertTrue(TestData.idleUntil(() -> "2".equals(pref.getString(GlobalStuffs.pref_crop_id, ""))));
        assertEquals("tok-5-chilli", pref.getString(GlobalStuffs.pref_token, ""));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void addCropGoesToTheLicenceCheckWhichRefuses() throws Exception {
        TestData.login(ctx);
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Spinner spinner = home.findViewById(R.id.spinnercrop);
        // With one crop saved, position 1 is the add-crop entry, which opens the licence dialog.
        spinner.setSelection(1);
        TestData.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etUsername)).setText("officer");
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("secret");
        ((EditText) dialog.findViewById(R.id.etKey)).setText("ABCD-1234");
        Button ok = dialog.findViewById(R.id.btOK);
        ok.performClick();
        // The button is enabled again once the licence request has answered.
        assertTrue(TestData.idleUntil(ok::isEnabled));
        assertEquals("Invalid licence key", ShadowToast.getTextOfLatestToast());
        // Cancelling puts the spinner back on the current crop and leaves the crop id unchanged.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((Spinner) home.findViewById(R.id.spinnercrop)).getSelectedItemPosition());
        assertEquals("1", pref.getString(GlobalStuffs.pref_crop_id, ""));
    }
}
