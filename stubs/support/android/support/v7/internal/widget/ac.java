/*
 * Stand-in for the support library's listener (v7 appcompat internal) that picks the callback of
 * an action mode started by a child view.
 */
package android.support.v7.internal.widget;

import android.view.ActionMode;

public interface ac {

    /** Returns the callback to use for the mode. */
    ActionMode.Callback a(ActionMode.Callback callback);
}
