package welmevio.com.posspot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import standin.BackendServer;
import standin.ExampleHosts;

/**
 * Runs each test against a fresh stand-in back-end, with the app's ".example" hosts routed to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToast.class)
public abstract class AppTestCase {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        ExampleHosts.install();
        backend = new BackendServer(new File("stubs/seed.json"));
        System.setProperty(ExampleHosts.PORT, String.valueOf(backend.start(0)));
    }

    @After
    public void stopBackend() throws Exception {
        // let the answers still on their way arrive while this test's screens are there
        settle(10);
        backend.stop();
    }

    /** Runs the main thread for this many rounds of 20 ms, as time goes by. */
    protected static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main thread, as time goes by, until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Timed out waiting for " + what);
    }

    /** The session that a log-in of the seed's user "rahim" keeps. */
    protected static void keepSession() {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("keep_logged_in", true)
                .putString("user_name", "rahim")
                .putString("user_password", "rahim123")
                .putString("store_id", "1")
                .putString("station_id", "1")
                .commit();
    }

    /** Starts the activity that this one started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher, with a kept session, to the main screen. */
    protected static MainActivity mainScreen() throws Exception {
        keepSession();
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Taps the drawer's item at this position, counted from 1. */
    protected static void openDrawerItem(MainActivity main, int position) throws Exception {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.drawerRecyclerView);
        drawer.findViewHolderForAdapterPosition(position - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A date as the stand-in back-end gives the seed's "ago" and "at". */
    protected static String backendDate(int daysAgo, String time) {
        return LocalDate.now().minusDays(daysAgo) + " " + time;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of a list row, joined by "|". */
    protected static String row(AdapterView<?> list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** The texts of a view and the views in it, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
