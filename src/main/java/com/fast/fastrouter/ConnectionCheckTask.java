/*
 * In doInBackground, tests whether an HTTP GET to the URL from AppUtils.getPhoneWebUrl returns a
 * body, then loads either that URL or the local error page into the fragment's WebView.
 * onPreExecute arms a Poller with a ConnectionTimeoutTask. handleResult can be reached from
 * onPostExecute, or from that timeout with false, and it cancels the Poller before acting.
 */
package com.fast.fastrouter;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.AsyncTaskCompat;
import com.fast.fastrouter.login.HttpHelper;
import com.fast.fastrouter.login.Poller;


/**
 * Check the LAN network first
 */
class ConnectionCheckTask extends AsyncTaskCompat
{
    final RouterWebFragment fragment;
    private Poller timer = new Poller();
    
    ConnectionCheckTask(RouterWebFragment routerWebFragment)
    {
        super();
        fragment = routerWebFragment;
    }

    protected Boolean checkConnection(Void... params)
    {
        boolean isConnected;
        
        try {
            HttpHelper helper = new HttpHelper();
            String result = helper
                    .httpGet(AppUtils.getPhoneWebUrl(fragment.c()));
            // Any non-null body counts as connected; a null body or any exception gives false.
            isConnected = (result != null);
        } catch (Exception e) {
            isConnected = false;
        }
        
        return isConnected;
    }

    protected void handleResult(Boolean result)
    {
        timer.cancel();
        
        if (!result) {
            fragment.loadPage(ErrorPage.LOCAL_ERROR);
        }
        else {
            String indexUrl = AppUtils.getPhoneWebUrl(fragment.c());
            
            if (indexUrl != null) {
                fragment.webView.loadUrl(indexUrl);
                fragment.webView.clearHistory();
                // RouterWebViewClient reads this tag as the flag it passes to the auto-login
                // helper, and resets it to false after the page finishes or fails.
                fragment.webView.setTag(Boolean.valueOf(true));
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // Callers must pass a real Void[] array, as checkAndLoad does with an empty one, or this
        // cast fails.
        return checkConnection((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((Boolean) result);
    }

    /**
     * @see AsyncTaskCompat#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
        timer.setCallback(
                new ConnectionTimeoutTask(this, timer));
        timer.start();
    }
}
