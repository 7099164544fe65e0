/*
 * Shows router pages in a WebView, with a pull header and a network listener that swaps in a local
 * error page when wifi drops. checkAndLoad shows the wifi error page when wifi is off; otherwise a
 * ConnectionCheckTask probes the router URL and loads it or the local error page. The WebView and
 * pull header are built in a(), and loading and monitoring start in e(). The WebView is resumed in
 * i() and paused in j(), and m() destroys it and unregisters the monitor. isErrorView is set on
 * each page start and saved under mIsErrView.
 */
package com.fast.fastrouter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.NetworkReceiver;
import com.fast.fastrouter.popup.PullHeaderBuilder;
import com.fast.fastrouter.popup.PullHeaderHandle;

public class RouterWebFragment extends Fragment {
    /**
     * Null before setup and after m(); checkAndLoad rebuilds it when it is null.
     */
    WebView webView;
    /**
     * True while the current page is an ErrorPage URL; it gates the load timeout, script injection
     * and the reload on reconnect.
     */
    boolean isErrorView;
    
    private PullHeaderHandle refreshController;
    
    /**
     * Kept after stopWifiMonitor unregisters it, so a later start reuses the same receiver with a
     * fresh listener.
     */
    NetworkReceiver wifiMonitor;
    
    private void startWifiMonitor()
    {
        if (wifiMonitor == null) {
            wifiMonitor = new NetworkReceiver();
        }
        wifiMonitor.setListener(new WebFragmentCallback(this));
        wifiMonitor.register(c());
    }
    
    private void stopWifiMonitor()
    {
        if (wifiMonitor != null) {
            wifiMonitor.unregister(c());
        }
    }
    
    /**
     * Called after every page finish, so a held pull header is released whether or not a pull
     * started the load.
     */
    final void completeRefresh() {
        if (refreshController != null) {
            refreshController.unpin();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupWebView(View root)
    {
        if (root != null) {
            webView = (WebView) root.findViewById(R.id.routerWeb_webView);
            webView.setWebViewClient(new RouterWebViewClient(this));
            webView.setWebChromeClient(new ProgressChromeClient(this, root));
            
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.requestFocus();

            // web settings
            WebSettings settings = webView.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setMinimumFontSize(2);
            settings.setMinimumLogicalFontSize(2);
            
            if(AppUtils.isHoneycombOrLater()) {
                // hide the on-screen zoom buttons
                settings.setDisplayZoomControls(false);
            }   
        }
    }
    
    private void setupRefresh(ViewGroup root)
    {
        refreshController = PullHeaderBuilder.create()
                .setActivity(c()).setHeaderLayout(
                        R.layout.view_refresh)
                .setContainer(root).setCallback(new PullRefreshCallback(this))
                .build();
    }
    
    void loadPage(ErrorPage aErrorPage) {
        // A null page or a missing WebView does nothing, and the action bar is left alone.
        if (aErrorPage != null && webView != null) {
            webView.loadUrl(aErrorPage.getUrl());
            
            // While the cover shows, the cover task owns the action bar; requestStop lets it hide
            // after its next 400 ms check.
            SplashCoverTask loadTask = ((MainActivity)c()).loadTask;
            if (loadTask != null && loadTask.isCoverVisible()) {
                // let the cover finish
                loadTask.requestStop();
            }
            else {
                // turn on action bar
                AppUtils.setActionBarVisible(c(), true);
            }
        }
    }

    final void checkAndLoad()
    {
        if (webView == null) {
            // Rebuilds a WebView that m() destroyed, using the view from g(); setupWebView skips a
            // null root.
            this.setupWebView(this.g());
        }
        
        if (!AppUtils.isWifiConnected(c())) {
            loadPage(ErrorPage.WIFI_CLOSE);
        }
        else {
            // The explicit Void[] array matters because ConnectionCheckTask casts its arguments
            // back to Void[].
            new ConnectionCheckTask(this).executeTask((Object[]) new Void[0]);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflated without attaching; the container parameter is reused to hold the new root view.
        container = (ViewGroup) inflater.inflate(R.layout.fragment_router_web, container, false);
        setupWebView(container);
        setupRefresh(container);
        return container;
    }
    
    @Override
    public void e(Bundle savedInstanceState)
    {
        super.e(savedInstanceState);
        
        if(savedInstanceState != null) {
            // Restored before checkAndLoad so the network listener sees the saved state until the
            // next page start resets it.
            isErrorView = savedInstanceState.getBoolean("mIsErrView");
        }
        
        checkAndLoad();
        startWifiMonitor();
    }

    @Override
    public void g(Bundle outState)
    {
        outState.putBoolean("mIsErrView", isErrorView);
    }

    @Override
    public void i()
    {
        // The WebView resumes after super here and pauses before super in j(), mirroring each
        // other.
        super.i();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void j()
    {
        if (webView != null) {
            webView.onPause();
        }
        super.j();
    }

    @Override
    public void m()
    {
        if (webView != null) {
            // Nulling after destroy makes the null checks in this class and its clients skip the
            // dead WebView.
            webView.destroy();
            webView = null;
        }
        
        if (refreshController != null) {
            refreshController.detach();
            refreshController = null;
        }
        
        stopWifiMonitor();
        
        super.m();
    }
}
