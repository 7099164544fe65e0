/*
 * Adds native action-mode handling to the base delegate. It registers itself with the root layout
 * for child action modes and wraps their callback in p. p sets actionMode when a mode is created
 * and clears it when the mode ends, calling i() and j() to force the bar to show and then release
 * it. Showing or hiding the bar ends any running mode, and k() turns animation off while a mode
 * exists.
 */
package android.support.v7.a;

import android.support.v7.internal.widget.NativeActionModeAwareLayout;
import android.support.v7.internal.widget.ac;
import android.view.ActionMode;

/* package */class o extends n
        implements ac {

    final NativeActionModeAwareLayout rootLayout;

    /**
     * Set by p when a mode is created, cleared by p after it ends; null means no mode is running.
     */
    ActionMode actionMode;

    public o(f activity,
            b callback) {
        super(activity, callback);

        rootLayout = (NativeActionModeAwareLayout) activity
                .findViewById(android.support.v7.b.f.action_bar_root);
        // The root layout is optional; without it, no listener is registered.
        if (rootLayout != null) {
            rootLayout.setActionModeForChildListener(this);
        }
    }

    @Override
    public ActionMode.Callback a(ActionMode.Callback callback) {
        // Each callback gets its own p wrapper, bound to this delegate.
        return new p(this, callback);
    }

    /*---重写方法-----*/

    @Override
    public void d() {
        super.d();

        if (actionMode != null) {
            // Calls super first so the visibility flags update before the mode ends. Ending the
            // mode then runs p's destroy path, which calls j().
            actionMode.finish();
        }
    }

    @Override
    public void e() {
        super.e();

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    boolean k() {
        // Even with animation enabled, show and hide do not animate while a mode exists.
        return actionMode == null && super.k();
    }

}
