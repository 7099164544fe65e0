/*
 * Receives auto-login events from the AutoLoginHelper in RouterWebViewClient and turns them into
 * fragment and activity actions: ending the splash wait, reloading, pausing network handling, and
 * setting action bar visibility. While the splash cover is visible, a bar choice is stored in the
 * SplashCoverTask and applied when the cover hides; otherwise it applies at once.
 */
package com.fast.fastrouter;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.AutoLoginListener;

class RouterWebCallback implements AutoLoginListener
{
    final RouterWebViewClient client;
    
    RouterWebCallback(RouterWebViewClient webViewClient)
    {
        client = webViewClient;
    }
    
    @Override
    public void goHome()
    {
        SplashCoverTask loadTask = ((MainActivity) client.fragment.c()).loadTask;
        
        if (loadTask != null) {
            loadTask.requestStop();
        }
    }
    
    @Override
    public void setResetTimeout(int clientRouterTimeout)
    {
        // Without a wifi monitor, neither the suppression nor the delayed reload happens.
        if (client.fragment.wifiMonitor != null) {
            // ignore network changes and reload once the router timeout has passed
            int delay = clientRouterTimeout + 1500;
            client.fragment.wifiMonitor.suppressFor(delay);
            client.fragment.g().postDelayed(new DelayedReloadRunnable(this), delay);
            
        }
    }
    
    @Override
    public void setTitleBarVisible(boolean show)
    {
        SplashCoverTask loadTask = ((MainActivity) client.fragment.c()).loadTask;
        if (loadTask != null && loadTask.isCoverVisible()) {
            loadTask.setActionBarVisible(show);
        }
        else {
            AppUtils.setActionBarVisible(client.fragment.c(), show);
        }
    }

    @Override
    public void reloadPage()
    {
        client.fragment.checkAndLoad();
    }
}
