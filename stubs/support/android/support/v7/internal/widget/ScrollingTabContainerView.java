/*
 * Stand-in for the support library's tab strip (v7 appcompat internal).
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ScrollingTabContainerView extends HorizontalScrollView {

    public ScrollingTabContainerView(Context context) {
        super(context);
    }
}
