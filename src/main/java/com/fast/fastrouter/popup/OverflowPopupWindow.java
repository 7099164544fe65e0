/*
 * Shows an inflated layout as a focusable popup at the top right of an activity's visible window,
 * just below its action bar, and dismisses it on outside touches. The constructor inflates the
 * content and sets its size, background and animation. showAtTopRight computes the position from
 * the window's visible frame plus the action bar height. setItemClickListener wraps a listener for
 * a view in the content so that a click dismisses the popup first.
 */
package com.fast.fastrouter.popup;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fast.fastrouter.R;

public class OverflowPopupWindow extends PopupWindow {

    // Activity the popup is shown over
    private final Activity activity;

    public OverflowPopupWindow(final Activity activity, final int layoutId) {
        super(activity);
        this.activity = activity;
        initContent(layoutId, activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) private int getActionBarHeight(Activity activity) {
        // Stays 0 when the activity is null or no bar is showing. On the framework branch, the
        // height counts only while the bar is showing.
        int actionBarHeight = 0;
        if (activity != null) {
            if (activity instanceof android.support.v7.a.f) {
                final android.support.v7.a.f activitySupport = (android.support.v7.a.f) activity;
                final android.support.v7.a.a supportActionBar = activitySupport.f();
                if (supportActionBar != null && supportActionBar.f()) {
                    actionBarHeight = supportActionBar.c();
                }
            } else {
                ActionBar actionBar = activity.getActionBar();
                if (actionBar != null && actionBar.isShowing()) {
                    actionBarHeight = actionBar.getHeight();
                }
            }
        }
        return actionBarHeight;
    }

    private void initContent(final int layoutResId, final Activity activity) {

        View contentView =
                activity.getLayoutInflater().inflate(layoutResId, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // An (empty) background lets touches outside the popup dismiss it
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.OverFlowAnimation);
        update();
    }

    public void showAtTopRight() {
        if (activity != null) {
            View rootView = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            // x is the visible frame's width minus getWidth(). y clears the area above the frame
            // and then the action bar: for example, a top of 48 plus a bar of 112 gives 160.
            showAtLocation(rootView, Gravity.NO_GRAVITY, rect.width() - getWidth(),
                    rect.top + getActionBarHeight(activity));
        }
    }

    public void setItemClickListener(int viewId, View.OnClickListener listener) {
        // The listener passed in may be null. The popup is still dismissed on click.
        getContentView().findViewById(viewId).
                setOnClickListener(new PopupDismissClickListener(this, listener));
    }
}
