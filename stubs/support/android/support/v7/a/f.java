/*
 * Stand-in for the obfuscated Android support library's ActionBarActivity (v7 appcompat): a
 * FragmentActivity whose action bar is created once, on the platform's action bar from API 14.
 */
package android.support.v7.a;

import android.os.Build;
import android.support.v4.app.FragmentActivity;

public class f extends FragmentActivity implements b {

    private a actionBar;

    /** The action bar. */
    public a f() {
        if (actionBar == null && Build.VERSION.SDK_INT >= 14) {
            actionBar = new q(this, this);
        }
        return actionBar;
    }
}
