/*
 * Stand-in for the support library's action bar policy (v7 appcompat internal): what the bar does
 * by default on this device.
 */
package android.support.v7.internal.view;

import android.content.Context;

public class a {

    private a() {
    }

    public static a a(Context context) {
        return new a();
    }

    /** Tabs sit inside the bar. */
    public boolean d() {
        return false;
    }

    /** The home button is on by default. */
    public boolean f() {
        return false;
    }
}
