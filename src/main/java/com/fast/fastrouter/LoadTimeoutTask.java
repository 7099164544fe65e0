/*
 * Poller callback that RouterWebViewClient starts on each non-error page start. When it fires
 * while the WebView reports under 100 progress, it feeds a timeout error into the client's
 * onReceivedError, which shows the local error page. Polling stops once fragment.f() returns
 * false.
 */
package com.fast.fastrouter;

import android.webkit.WebViewClient;

import com.fast.fastrouter.login.PollCallback;
import com.fast.fastrouter.login.Poller;

/**
 * Timer Task to stop Webview Loading
 */
class LoadTimeoutTask extends PollCallback
{
    final RouterWebViewClient client;
    
    LoadTimeoutTask(RouterWebViewClient webViewClient, Poller poller)
    {
        super(poller);
        client = webViewClient;
    }
    
    @Override
    public void onProgress(int progress)
    {
        if (client.fragment.webView != null
                && client.fragment.webView.getProgress() < 100) {
            client.onReceivedError(client.fragment.webView, 
                    WebViewClient.ERROR_TIMEOUT, "Timed out from Timer Task",
                    client.fragment.webView.getOriginalUrl());
        }
    }
    
    @Override
    public boolean shouldCancel()
    {
        return !client.fragment.f();
    }
    
}
