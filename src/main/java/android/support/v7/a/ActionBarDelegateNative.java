/*
 * Passes each bar call straight to the platform ActionBar taken from the activity at construction,
 * with no state of its own. The only logic is in the constructor: when bridging is on and the
 * current display options include home-as-up, it also turns on the home button.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/* package */class q extends a {

    final Activity activity;

    final ActionBar actionBar;

    final b callback;

    private ArrayList d = new ArrayList();

    public q(Activity activity,
            b callback) {
        // The public constructor always bridges the home-as-up state to the home button.
        this(activity, callback, true);
    }

    /* package */
    q(Activity activity,
            b callback, boolean bridge) {
        this.activity = activity;
        this.callback = callback;
        // The platform bar is fetched once; every later call uses this same object.
        this.actionBar = activity.getActionBar();

        // b() reads the display options from the bar just fetched, so this check needs actionBar
        // to be assigned first.
        if (bridge && (b() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            e(true);
        }
    }

    /*---------------*/

    @Override
    public View a() {
        return actionBar.getCustomView();
    }

    @Override
    public void a(int res) {
        actionBar.setCustomView(res);
    }

    @Override
    public void a(final boolean logoUse) {
        actionBar.setDisplayUseLogoEnabled(logoUse);
    }

    @Override
    public int b() {
        return actionBar.getDisplayOptions();
    }

    @Override
    public void b(final boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    @Override
    public int c() {
        return actionBar.getHeight();
    }

    @Override
    public void c(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    @Override
    public void d() {
        actionBar.show();
    }

    @Override
    public void d(boolean show) {
        actionBar.setDisplayShowCustomEnabled(show);
    }

    @Override
    public void e() {
        actionBar.hide();
    }

    @Override
    public void e(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    @Override
    public boolean f() {
        // Unlike the base version, this reports the platform bar's own showing state.
        return actionBar.isShowing();
    }

    @Override
    public Context g() {
        // Returns the platform bar's themed context; no caching happens here.
        return actionBar.getThemedContext();
    }

}
