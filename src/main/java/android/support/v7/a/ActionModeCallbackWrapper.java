package android.support.v7.a;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class p implements ActionMode.Callback {

    final o a;

    private final ActionMode.Callback b;

    /**
     * @param callback 被包装的操作模式回调
     */
    p(o owner,
            ActionMode.Callback callback) {
        this.a = owner;
        this.b = callback;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return b.onActionItemClicked(mode, item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean res = b.onCreateActionMode(mode, menu);
        if (res) {
            // c is set before i(), so k() returns false and the bar shows without animation.
            a.c = mode;
            a.i();
        }
        return res;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        b.onDestroyActionMode(mode);

        // j() runs while c is still set, so this update is also unanimated. c is cleared only
        // afterwards.
        a.j();
        a.c = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return b.onPrepareActionMode(mode, menu);
    }

}
