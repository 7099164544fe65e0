/*
 * Stand-in for the obfuscated Android support library's FragmentActivity (v4), on the platform's
 * android.app.Activity and its FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** The fragment manager. */
    public FragmentManager e() {
        return new FragmentManager(getFragmentManager());
    }
}
