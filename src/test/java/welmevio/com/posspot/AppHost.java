package welmevio.com.posspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: runs the app here, where Robolectric is its host, against the stand-in back-end,
 * and prints what each screen shows: the launcher, the login with -Dposspot.user and
 * -Dposspot.password (the seed's rahim / rahim123 by default), the main screen, then each drawer
 * item of -Dposspot.drawer (positions, comma separated), pressing a screen's Search once its lists
 * have come, up to one that opens another screen (12, Log Out). See the README for the command.
 */
public class AppHost extends AppTestCase {

    @Test
    public void run() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginFragmenta login = next(splash);
        show("Login", login);
        ((EditText) login.findViewById(R.id.unameET)).setText(System.getProperty("posspot.user", "rahim"));
        ((EditText) login.findViewById(R.id.passET)).setText(System.getProperty("posspot.password", "rahim123"));
        login.findViewById(R.id.logMeInBTN).performClick();
        settle(50);
        if (!login.isFinishing()) {
            show("Login", login);
            return;
        }
        MainActivity main = next(login);
        settle(50);
        show("Main screen", main);
        for (String item : System.getProperty("posspot.drawer", "").split(",")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            openDrawerItem(main, Integer.parseInt(item.trim()));
            settle(50);
            if (shadowOf(main).peekNextStartedActivity() != null) {
                Activity started = next(main);
                settle(50);
                show(started.getTitle().toString(), started);
                return;
            }
            View search = main.findViewById(R.id.btnSearchInSellesInvoices);
            if (search != null) {
                search.performClick();
                settle(50);
            }
            show(main.getTitle().toString(), main);
        }
    }

    private static void show(String screen, Activity activity) {
        System.out.println("==== " + screen);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + " v]");
        } else if (view instanceof EditText) {
            System.out.println("[" + (((EditText) view).length() > 0 ? ((EditText) view).getText() : ((EditText) view).getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
