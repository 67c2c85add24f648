/*
 * The only view is built in code: a FrameLayout given the id mainContainer. LoginFragment is added
 * only on first creation, because on recreation the fragment manager restores it from the saved
 * state.
 */
package welmevio.com.posspot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * The login screen: it hosts LoginFragment in its container.
 */
public class LoginFragmenta extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.mainContainer);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, new LoginFragment()).commit();
        }
    }
}
