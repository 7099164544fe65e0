/*
 * Stand-in for the support library's overlay decor (v7 appcompat internal).
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.support.v7.a.a;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {

    private a actionBar;

    public ActionBarOverlayLayout(Context context) {
        super(context);
    }

    public void setActionBar(a actionBar) {
        this.actionBar = actionBar;
    }
}
