/*
 * Stand-in for the support library's decor root (v7 appcompat internal): hands the callback of an
 * action mode started by a child through its listener. On the SDK the tests run on (23 and up) a
 * child's mode always comes through the typed form, so that is the one taken over.
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.view.ActionMode;
import android.view.View;
import android.widget.LinearLayout;

public class NativeActionModeAwareLayout extends LinearLayout {

    private ac listener;

    public NativeActionModeAwareLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setActionModeForChildListener(ac listener) {
        this.listener = listener;
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback,
            int type) {
        return super.startActionModeForChild(originalView,
                listener != null ? listener.a(callback) : callback, type);
    }
}
