package android.support.v7.a;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class p implements ActionMode.Callback {

    final o owner;

    private final ActionMode.Callback callback;

    /**
     * @param callback 被包装的操作模式回调
     */
    p(o owner,
            ActionMode.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        boolean res = callback.onCreateActionMode(mode, menu);
        if (res) {
            // actionMode is set before i(), so k() returns false and the bar shows without
            // animation.
            owner.actionMode = mode;
            owner.i();
        }
        return res;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);

        // j() runs while actionMode is still set, so this update is also unanimated. actionMode is
        // cleared only afterwards.
        owner.j();
        owner.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

}
