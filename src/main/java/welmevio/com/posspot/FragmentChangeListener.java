/*
 * One-method callback receiving an android.app.Fragment, the framework type, not the support one.
 */
package welmevio.com.posspot;

import android.app.Fragment;

public interface FragmentChangeListener {
    public void replaceFragment(Fragment fragment);
}
