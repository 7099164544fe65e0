/*
 * Follows each page load in the fragment's WebView. It marks error pages, runs a load timeout for
 * other pages, injects auto-login scripts once per page and autofills the password on finish. It
 * switches to the local error page on a load error or an HTTP auth request. Link navigation is
 * handed to AutoLoginHelper.handleUrl. The View tag, set true by ConnectionCheckTask, is passed to
 * the helper as a flag and reset to false after each finish or error, so only the next page after
 * that load sees it.
 */
package com.fast.fastrouter;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.AutoLoginHelper;
import com.fast.fastrouter.login.Poller;


class RouterWebViewClient extends WebViewClient
{
    final RouterWebFragment fragment;
    private final AutoLoginHelper webViewHelper;
    /**
     * Set on every page start and cleared after the first qualifying resource, so injection
     * happens at most once per page.
     */
    private boolean pendingCheck;
    private final Poller timeoutTimer;
    
    public RouterWebViewClient(RouterWebFragment routerWebFragment)
    {
        super();
        
        fragment = routerWebFragment;
        
        webViewHelper = new AutoLoginHelper(fragment.c().getApplicationContext());
        webViewHelper.setListener(new RouterWebCallback(this));
        
        timeoutTimer = new Poller();
        // One Poller and one LoadTimeoutTask serve every page; onPageStarted starts it for
        // non-error pages, and a finish or error cancels it.
        timeoutTimer.setCallback(new LoadTimeoutTask(this, timeoutTimer));
    }
    
    private boolean isFlagged(View view)
    {
        Object tag = view.getTag();
        return tag != null && tag instanceof Boolean 
                ? ((Boolean)tag).booleanValue() : false;
    }

    private void clearFlag(View view)
    {
        view.setTag(Boolean.valueOf(false));
    }
    
    @Override
    public void onLoadResource(WebView view, String url)
    {
        // inject once per page, on the first resource outside the router web url
        if (!fragment.isErrorView && pendingCheck && !url.contains(AppUtils.getPhoneWebUrl(fragment.c()))) {
            webViewHelper.injectScripts(view, isFlagged(view));
            pendingCheck = false;
        }
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (!fragment.isErrorView) {
            timeoutTimer.cancel();
            this.webViewHelper.autoFillPassword(view, isFlagged(view));
        }
        
        fragment.completeRefresh();
        clearFlag(view);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        pendingCheck = true;
        // Evaluated before the timer starts, so loading an ErrorPage never arms the timeout.
        fragment.isErrorView = ErrorPage.isErrorUrl(url);
        if (!fragment.isErrorView) {
            timeoutTimer.start();
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
        if (!fragment.isErrorView) {
            timeoutTimer.cancel();
        }
        fragment.loadPage(ErrorPage.LOCAL_ERROR);
        clearFlag(view);
    }
    
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
            String host, String realm)
    {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        // After the default handling cancels the request, any HTTP auth request ends on the local
        // error page.
        fragment.loadPage(ErrorPage.LOCAL_ERROR);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        this.webViewHelper.handleUrl(url, fragment.c(), view);
        return true;// the helper handles the navigation
    }
}
