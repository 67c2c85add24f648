/*
 * Drives the session flow under Robolectric. The splash screen routes by whether a session is
 * kept. The login screen stores the user's data in the UserInfo preferences. The main screen
 * rechecks the stored credentials and either refreshes them or drops the session, and log out from
 * the drawer or the menu clears it. Results that arrive later are polled with waitFor before
 * asserting, and the drawer's slide is stepped by hand.
 */
package welmevio.com.posspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Start, log in, the main screen's session check, the dashboard and log out. */
public class SessionTest extends AppTestCase {

    /**
     * Every session assertion reads this private preferences file, fetched anew on each call, so
     * it sees whatever the app has committed by then.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void startOpensLoginWithoutSessionAndMainScreenWithOne() throws Exception {
        // With nothing stored yet, the splash must start the login screen and finish itself so
        // that back does not return to it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginFragmenta.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash built after a session is kept must route to the main screen instead.
        keepSession();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills in and submits the login form but does not wait for the outcome; each caller waits for
     * the effect it expects.
     */
    private static LoginFragmenta logIn(String user, String password) throws Exception {
        LoginFragmenta login = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ((EditText) login.findViewById(R.id.unameET)).setText(user);
        ((EditText) login.findViewById(R.id.passET)).setText(password);
        login.findViewById(R.id.logMeInBTN).performClick();
        return login;
    }

    @Test
    public void rightLoginKeepsTheSessionAndOpensTheMainScreen() throws Exception {
        final LoginFragmenta login = logIn("rahim", "rahim123");
        // Success is detected by the login screen finishing; only then is the started activity
        // checked.
        waitFor("the main screen", () -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // These are the values the login keeps for later session checks; the password is stored as
        // typed.
        assertTrue(prefs().getBoolean("keep_logged_in", false));
        assertEquals("rahim123", prefs().getString("user_password", null));
        assertEquals("1", prefs().getString("store_id", null));
        assertEquals("Counter 1", prefs().getString("station_name", null));
        assertEquals(3, prefs().getInt("used_station", 0));
    }

    @Test
    public void wrongLoginSaysSo() throws Exception {
        final LoginFragmenta login = logIn("rahim", "wrong");
        // The wrong password must leave the login screen open and must not mark the session as
        // kept.
        waitFor("the refusal", () -> text(login, R.id.statusTV).equals("Wrong UserName or PassWord! Try Again!"));
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("keep_logged_in", false));
    }

    @Test
    public void sessionCheckRefreshesTheSessionOrSendsBackToStart() throws Exception {
        mainScreen();
        waitFor("the refreshed session", () -> "Dhanmondi Store".equals(prefs().getString("store_name", null)));
        assertEquals("101", prefs().getString("station_acc_id", null));

        // Changing the stored password makes the main screen's recheck fail, which must drop the
        // session and send the user back to the splash.
        prefs().edit().putString("user_password", "changed").commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the refusal", () -> main.isFinishing());
        // The default of true means this passes only when the flag is stored as false, not when
        // the key is missing.
        assertFalse(prefs().getBoolean("keep_logged_in", true));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardShowsTheSessionAndTodaysSales() throws Exception {
        logIn("rahim", "rahim123");
        waitFor("the session", () -> prefs().getBoolean("keep_logged_in", false));
        // The main screen is built only after the login has kept the session; otherwise its check
        // would have nothing to send.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("today's sales", () -> text(main, R.id.dailySaleAmountTV).equals("178.5 Tk"));
        assertEquals("Posspot | Dashboard", main.getTitle().toString());
        assertEquals("Dhanmondi Store", text(main, R.id.store_nameTV));
        assertEquals("Counter 1", text(main, R.id.station_nameTV));
        // purchases at cost less what was sold: 18x400 + 30x160 + 38x75 + 3x80 + 15x190 + 9x400 + 12x190
        assertEquals("23820 Tk", text(main, R.id.stock_value_id));
        assertEquals("5", text(main, R.id.total_station_id));
        assertEquals("3", text(main, R.id.used_station_id));
        // Available stations are total less used: 5 - 3 = 2.
        assertEquals("2", text(main, R.id.available_station));
        assertEquals("1", text(main, R.id.available_store_id));
        assertEquals("8", text(main, R.id.available_user_id));
        assertEquals("Dhanmondi Store", text(main, R.id.dailySaleStoreNameTV));
        // The date is formatted in the default locale, as the screen is expected to show it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), text(main, R.id.todaysDateTV));
    }

    @Test
    public void dashboardShowsWhatTheServerAnswersForAPasswordWithSymbols() throws Exception {
        // The password holds & and #, which would break a query or URL if sent raw. The stale
        // store name and station count must be replaced by the server's answer, proving the
        // symbols reached it intact.
        prefs().edit().putBoolean("keep_logged_in", true).putString("user_name", "karim").putString("user_password", "karim&123#")
                .putString("store_name", "Old Store").putInt("total_station", 9).commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the server's answer", () -> text(main, R.id.store_nameTV).equals("Gulshan Store"));
        assertEquals("5", text(main, R.id.total_station_id));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerOrElseAsksBeforeLeaving() throws Exception {
        MainActivity main = mainScreen();
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // False skips the animation, so the drawer is open at once before back is pressed.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        // While the drawer is open, back only closes it; no leave dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        waitFor("the drawer to close", () -> {
            // Each call steps the drawer's slide, standing in for the frames Robolectric does not
            // draw.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });

        main.onBackPressed();
        // A back press with the drawer closed only asks; the screen stays until the positive
        // button is pressed.
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click's queued work finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemOpensItsScreenAndCloses() throws Exception {
        MainActivity main = mainScreen();
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 4 is expected to open the suppliers report and also start closing the drawer.
        openDrawerItem(main, 4);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof FragmentSupplierView);
        assertEquals("Suppliers Report", main.getTitle().toString());
        // Robolectric draws no frames, so the test runs the drawer's slide as each frame would
        waitFor("the drawer to close", () -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });
    }

    @Test
    public void logOutFromTheDrawerOrTheMenuOpensLogin() throws Exception {
        MainActivity main = mainScreen();
        // Index 12 is expected to log out; the default of true again requires the flag to be
        // stored as false.
        openDrawerItem(main, 12);
        assertFalse(prefs().getBoolean("keep_logged_in", true));
        assertEquals(LoginFragmenta.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A fresh main screen is set up because the first one was logged out.
        main = mainScreen();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        assertFalse(prefs().getBoolean("keep_logged_in", true));
        assertTrue(main.isFinishing());
        assertEquals(LoginFragmenta.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
