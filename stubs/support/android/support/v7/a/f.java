/*
 * Stand-in for the obfuscated Android support library's ActionBarActivity (v7 appcompat): a
 * FragmentActivity whose action bar is created once, on the platform's action bar from API 14 and
 * below that on the window decor that setContentView(int) lays around the activity's layout.
 */
package android.support.v7.a;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.internal.widget.ActionBarContainer;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.ActionBarView;
import android.support.v7.internal.widget.NativeActionModeAwareLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class f extends FragmentActivity implements b {

    private a actionBar;

    /** Below API 14: the decor's frame that takes the activity's layout, once the decor is laid. */
    private ViewGroup content;

    /** The action bar. */
    public a f() {
        if (actionBar == null) {
            actionBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    ? new q(this, this) : new o(this, this);
        }
        return actionBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.setContentView(layoutResID);
            return;
        }
        if (content == null) {
            // The decor's bar replaces the window's title bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            ViewGroup root = id(new NativeActionModeAwareLayout(this),
                    android.support.v7.b.f.action_bar_root);
            ViewGroup container = id(new ActionBarContainer(this),
                    android.support.v7.b.f.action_bar_container);
            container.addView(id(new ActionBarView(this), android.support.v7.b.f.action_bar));
            container.addView(id(new ActionBarContextView(this),
                    android.support.v7.b.f.action_context_bar));
            root.addView(container);
            content = new FrameLayout(this);
            root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            super.setContentView(root);
        }
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content);
    }

    private static <V extends View> V id(V view, int id) {
        view.setId(id);
        return view;
    }
}
