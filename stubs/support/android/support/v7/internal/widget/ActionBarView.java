/*
 * Stand-in for the support library's action bar view (v7 appcompat internal): keeps the display
 * options, title, custom view, home-button state and navigation mode, and shows the title and,
 * while option 16 (show custom) is set, the custom view.
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the support bar, only the title and custom-view options take effect: home, logo and up
 * flags show nothing, home-button and collapsable states are only stored, and the navigation mode
 * stays 0.
 */
public class ActionBarView extends LinearLayout {

    private static final int DISPLAY_SHOW_TITLE = 8;
    private static final int DISPLAY_SHOW_CUSTOM = 16;

    private final TextView titleView;
    private int displayOptions = DISPLAY_SHOW_TITLE;
    private View customView;
    private boolean homeButtonEnabled;
    private int navigationMode;
    private ActionBarContextView contextView;
    private ScrollingTabContainerView tabView;
    private boolean collapsable;

    public ActionBarView(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setContextView(ActionBarContextView view) {
        contextView = view;
    }

    /** Whether the bar is split. */
    public boolean h() {
        // Fixed: never split here, whatever the bar's settings.
        return false;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
        titleView.setVisibility((options & DISPLAY_SHOW_TITLE) != 0 ? VISIBLE : GONE);
        if (customView != null) {
            customView.setVisibility((options & DISPLAY_SHOW_CUSTOM) != 0 ? VISIBLE : GONE);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public View getCustomNavigationView() {
        return customView;
    }

    public void setCustomNavigationView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
            setDisplayOptions(displayOptions);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        homeButtonEnabled = enabled;
    }

    public int getNavigationMode() {
        return navigationMode;
    }

    public void setEmbeddedTabView(ScrollingTabContainerView tabs) {
        if (tabView != null) {
            removeView(tabView);
        }
        tabView = tabs;
        if (tabs != null) {
            addView(tabs);
        }
    }

    public void setCollapsable(boolean collapsable) {
        this.collapsable = collapsable;
    }
}
