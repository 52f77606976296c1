/*
 * Robolectric tests of the splash and login screens. The class first starts the local server
 * through StandIn.start, so the login request reaches it. The tests check where the splash leads
 * without a token, the login form's input checks, the long-press password toggle, and a refused
 * licence key.
 */
package apps.corbelbiz.nfppindia;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // Must run before any activity is built, since StandIn sets nfpp.server before
        // GlobalStuffs builds its URLs.
        StandIn.start();
    }

    @Test
    public void splashWithoutTokenOpensLogin() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With no token stored the splash opens login and finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginNeedsUsername() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btOK).performClick();
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressTogglesPasswordVisibility() {
        EditText pass = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.etPassword);
        int hidden = pass.getInputType();
        pass.performLongClick();
        // One long press shows the password as plain text; a second restores the input type it had
        // at start.
        assertEquals(InputType.TYPE_CLASS_TEXT, pass.getInputType());
        pass.performLongClick();
        assertEquals(hidden, pass.getInputType());
    }

    @Test
    public void licenceStandInRefusesLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("officer");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        ((EditText) login.findViewById(R.id.etKey)).setText("ABCD-1234");
        Button ok = login.findViewById(R.id.btOK);
        ok.performClick();
        // The button stays disabled while the request runs; idleUntil waits for it to be enabled
        // again.
        assertFalse(ok.isEnabled());
        assertTrue(TestData.idleUntil(ok::isEnabled));
        assertEquals("Invalid licence key", ShadowToast.getTextOfLatestToast());
        // A refused key leaves the stored token empty.
        assertEquals("", login.getSharedPreferences(GlobalStuffs.pref_name, 0).getString(GlobalStuffs.pref_token, ""));
    }
}
