/*
 * Drives the pull header built in RouterWebFragment.setupRefresh. Each header state sets a status
 * string, and holding the pull calls checkAndLoad. canPull allows a pull only while the splash
 * cover is not visible and the WebView is scrolled to the top. The held header is released when
 * onPageFinished calls completeRefresh.
 */
package com.fast.fastrouter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fast.fastrouter.popup.PullHeaderCallback;

/**
 * Updates the pull header text and starts a reload. onAttach must run before the other
 * callbacks, because they use headerText.
 */
class PullRefreshCallback extends PullHeaderCallback
{
    private TextView            headerText;
    final RouterWebFragment fragment;
    
    PullRefreshCallback(RouterWebFragment routerWebFragment)
    {
        super();
        fragment = routerWebFragment;
    }

    @Override
    public void onOpen()
    {
        headerText.setText(R.string.refresh_release_to_refresh);
    }

    @Override
    public void onSlide(float ratio)
    {
        headerText.setText(R.string.refresh_pull_to_refresh);
    }

    @Override
    public void onAttach(Activity activity, View headerView)
    {
        headerText = (TextView) headerView.findViewById(R.id.refresh_textview);
    }

    @Override
    public void onHold()
    {
        headerText.setText(R.string.refresh_refreshing);
        // reload the page
        fragment.checkAndLoad();
    }

    @Override
    public void onRelease()
    {
        headerText.setText(R.string.refresh_refresh_complete);
    }

    @Override
    public boolean canPull()
    {
        // Casts fragment.c() to MainActivity. A null loadTask means no cover task is running,
        // because hideCover clears it.
        SplashCoverTask loadTask = ((MainActivity)fragment.c()).loadTask;
        boolean coverInvisible = loadTask == null || !loadTask.isCoverVisible();
        
        // A null WebView, as after the fragment's m() destroys it, blocks pulling.
        boolean atTop = fragment.webView != null 
                && fragment.webView.getScrollY() <= 0;
        return coverInvisible && atTop;
    }
}
