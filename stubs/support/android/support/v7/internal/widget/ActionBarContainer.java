/*
 * Stand-in for the support library's action bar container (v7 appcompat internal): holds the bar
 * and, when tabs are not embedded, the tab container.
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionBarContainer extends LinearLayout {

    private ScrollingTabContainerView tabContainer;

    public ActionBarContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTabContainer(ScrollingTabContainerView tabs) {
        if (tabContainer != null) {
            removeView(tabContainer);
        }
        tabContainer = tabs;
        if (tabs != null) {
            addView(tabs);
        }
    }
}
