package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/* package */class q extends a {

    final Activity a;

    final ActionBar c;

    final b b;

    private ArrayList d = new ArrayList();

    public q(Activity activity,
            b callback) {
        // The public constructor always turns the bridge on.
        this(activity, callback, true);
    }

    /* package */
    q(Activity activity,
            b callback, boolean bridge) {
        this.a = activity;
        this.b = callback;
        // Every call below forwards to the platform ActionBar taken from the activity.
        this.c = activity.getActionBar();

        if (bridge && (b() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            e(true);
        }
    }

    /*---------------*/

    @Override
    public View a() {
        return c.getCustomView();
    }

    @Override
    public void a(int res) {
        c.setCustomView(res);
    }

    @Override
    public void a(final boolean logoUse) {
        c.setDisplayUseLogoEnabled(logoUse);
    }

    @Override
    public int b() {
        return c.getDisplayOptions();
    }

    @Override
    public void b(final boolean showHome) {
        c.setDisplayShowHomeEnabled(showHome);
    }

    @Override
    public int c() {
        return c.getHeight();
    }

    @Override
    public void c(boolean showHomeAsUp) {
        c.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    @Override
    public void d() {
        // d() shows and e() hides, the same pairing as the base delegate.
        c.show();
    }

    @Override
    public void d(boolean show) {
        c.setDisplayShowCustomEnabled(show);
    }

    @Override
    public void e() {
        c.hide();
    }

    @Override
    public void e(boolean enabled) {
        c.setHomeButtonEnabled(enabled);
    }

    @Override
    public boolean f() {
        return c.isShowing();
    }

    @Override
    public Context g() {
        return c.getThemedContext();
    }

}
