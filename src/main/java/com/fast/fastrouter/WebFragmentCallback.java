/*
 * Network listener for RouterWebFragment. It shows the wifi error page when the connection drops
 * while the app is in the foreground, and reloads when the connection returns while an error page
 * is showing.
 */
package com.fast.fastrouter;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.NetworkListener;

class WebFragmentCallback implements NetworkListener
{
    final RouterWebFragment fragment;
    
    WebFragmentCallback(RouterWebFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkConnected()
    {
        if (fragment.isErrorView) {
            // reload when connected
            if (AppUtils.isAppInForeground(fragment.c())) {
                fragment.checkAndLoad();
            }
            else {
                // retry after a delay
                if (fragment.g() != null) {
                    // When not in the foreground, the reload is posted 3500 ms later on the view
                    // from g(); if g() is null, no retry happens.
                    fragment.g().postDelayed(new RetryRunnable(this), 3500L);
                }
            }
        }
    }

    @Override
    public void onNetworkDisconnected()
    {
        if (!fragment.isErrorView && AppUtils.isAppInForeground(fragment.c())) {//only when there is no error page, show error page
            // wifi close
            fragment.loadPage(ErrorPage.WIFI_CLOSE);
        }
    }
}
