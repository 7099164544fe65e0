package com.fast.fastrouter;

import static com.fast.fastrouter.MainScreenTest.PAGE;
import static com.fast.fastrouter.MainScreenTest.setWifi;
import static com.fast.fastrouter.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fast.fastrouter.login.AppUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The router page's marker URLs, as the injected functions would navigate to them. */
@RunWith(RobolectricTestRunner.class)
public class RouterBridgeTest {

    static final String CSS = "http://router.example:18080/style.css";
    static final String BLANK = "about:blank";
    static final String WIFI_CLOSE = ErrorPage.WIFI_CLOSE.getUrl();
    static final String PWD = "autoLoginPassword", SET = "autoLoginSetted";

    HttpServer router;
    MainActivity activity;
    WebView web;
    RouterWebViewClient client;

    @After
    public void stopRouter() {
        if (router != null) router.stop(0);
    }

    /** Wi-Fi off unless set before: the main screen shows WIFI_CLOSE. */
    void open(boolean cover) {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("enterMainFromGuide", !cover)).setup().get();
        web = (WebView) activity.findViewById(R.id.routerWeb_webView);
        client = (RouterWebViewClient) shadowOf(web).getWebViewClient();
    }

    boolean go(int marker, String rest) {
        return client.shouldOverrideUrlLoading(web, activity.getString(marker) + rest);
    }

    void start(WebView view, boolean flagged, String url) {
        view.setTag(flagged);
        client.onPageStarted(view, url, null);
    }

    /** A page load as the WebView reports it: start, the page's stylesheet, finish. */
    void load(WebView view, boolean flagged, String url) {
        start(view, flagged, url);
        client.onLoadResource(view, CSS);
        client.onPageFinished(view, url);
    }

    String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** After the bar's show or hide slide. */
    boolean barShown() {
        idleFor(1000);
        return activity.f().f();
    }

    static Object stored(String key) {
        Context c = RuntimeEnvironment.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(c).getAll().get(AppUtils.getMacAddress(c) + key);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void injectsOnFirstOutsideResourceOncePerFlaggedPageStart() {
        open(false);
        List<String> urls = new ArrayList<>();
        WebView rec = new WebView(activity) {
            @Override
            public void loadUrl(String url) { urls.add(url); }
        };
        start(rec, true, PAGE);
        client.onLoadResource(rec, PAGE);
        assertTrue(urls.isEmpty());
        client.onLoadResource(rec, CSS);
        client.onLoadResource(rec, CSS);
        assertEquals(2, urls.size());
        for (String f : new String[] {"IsHomePage()", "ClickLogout()", "HasTitleBar()", "NoTitleBar()", "Reset(timeout)"}) {
            assertTrue(f, urls.get(0).contains("function phone" + f));
        }
        assertTrue(urls.get(1).contains("phoneClickLogin(pwd) {document.location = 'fastrouter://password' + pwd;}"));
        client.onPageFinished(rec, PAGE);
        load(rec, true, WIFI_CLOSE);
        load(rec, false, PAGE);
        assertEquals(2, urls.size());
    }

    @Test
    public void passwordMarkerSavesItAndFlaggedFinishFillsItEscaped() {
        open(false);
        assertTrue(go(R.string.js_get_pwd, "/s3cret'\"\u00fc"));
        assertEquals("s3cret'\"\u00fc", stored(PWD));
        assertEquals(true, stored(SET));
        load(web, false, PAGE);
        assertEquals(WIFI_CLOSE, loaded());
        load(web, true, PAGE);
        assertEquals("javascript:setTimeout(function(){document.getElementById('lgPwd').value='s3cret\\u0027\\u0022\\u00fc';"
                + " document.getElementById('loginSub').click(); }, 2000);", loaded());

        go(R.string.js_log_out, "");
        load(web, true, PAGE);
        assertFalse(loaded().contains("lgPwd"));
    }

    @Test
    public void homeMarkerEndsTheCoverWaitAndAsksForTheBar() throws Exception {
        MainScreenTest.setAutoLogin();
        router = MainScreenTest.startRouter();
        setWifi(true);
        long started = System.currentTimeMillis();
        open(true);
        waitFor(() -> PAGE.equals(loaded()));
        go(R.string.js_no_title, "");
        go(R.string.js_home_page, "");
        waitFor(() -> activity.loadTask == null);
        assertTrue(System.currentTimeMillis() - started < 7500);
        assertTrue(barShown());
    }

    @Test
    public void titleMarkersSetTheBarOrWaitForTheCover() throws Exception {
        open(true);
        go(R.string.js_no_title, "");
        waitFor(() -> activity.loadTask == null);
        assertFalse(barShown());
        go(R.string.js_has_title, "");
        assertTrue(barShown());
        go(R.string.js_no_title, "");
        assertFalse(barShown());
    }

    @Test
    public void reloadMarkerChecksAndLoads() throws Exception {
        open(false);
        web.loadUrl(BLANK);
        go(R.string.js_reload_page, "");
        assertEquals(WIFI_CLOSE, loaded());
        router = MainScreenTest.startRouter();
        setWifi(true);
        go(R.string.js_reload_page, "");
        waitFor(() -> PAGE.equals(loaded()));
    }

    @Test
    public void logoutMarkerClearsLoginAndForcesTheNextInjection() {
        open(false);
        go(R.string.js_get_pwd, "/secret");
        go(R.string.js_log_out, "");
        assertNull(stored(PWD));
        assertEquals(false, stored(SET));
        load(web, false, PAGE);
        assertTrue(loaded().contains("function phoneClickLogin"));
        web.loadUrl(BLANK);
        load(web, false, PAGE);
        assertEquals(BLANK, loaded());
    }

    @Test
    public void resetMarkerMutesTheWifiMonitorThenReloads() {
        open(false);
        // Once the screen is laid out, a frame waits for the looper clock instead of moving it on
        // by the frame delay, so a redraw in between can't run the reload early.
        ShadowChoreographer.setPaused(true);
        start(web, false, WIFI_CLOSE);
        go(R.string.js_reset, "/60000");
        web.loadUrl(BLANK);
        MainScreenTest.broadcast(true);
        idleFor(61499);
        assertEquals(BLANK, loaded());
        idleFor(1);
        assertEquals(WIFI_CLOSE, loaded());

        go(R.string.js_reset, "/x");
        web.loadUrl(BLANK);
        idleFor(1524);
        assertEquals(BLANK, loaded());
        idleFor(1);
        assertEquals(WIFI_CLOSE, loaded());
    }

    @Test
    public void outsideDomainOpensTheBrowserAndOtherUrlsAreSwallowed() {
        open(false);
        String outside = "http://www.gateway-setup.example/";
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(outside, view.getDataString());
        assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        assertTrue(client.shouldOverrideUrlLoading(web, "http://router.example:18080/other.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(WIFI_CLOSE, loaded());
    }

    @Test
    public void logOffRunsThePageLogoutAndClearsLoginOnlyOnPositive() {
        open(false);
        go(R.string.js_get_pwd, "/secret");
        activity.confirmLogoff();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_dialog_button_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("secret", stored(PWD));
        activity.confirmLogoff();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_button_positive).performClick();
        assertEquals("javascript:logout();", loaded());
        assertNull(stored(PWD));
        assertEquals(false, stored(SET));

        go(R.string.js_get_pwd, "/secret");
        ((ViewGroup) web.getParent()).removeView(web);
        activity.confirmLogoff();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_button_positive).performClick();
        assertEquals("secret", stored(PWD));
    }

    @Test
    public void markersAreDistinctAndTheFirstMatchingHandlerWins() {
        open(false);
        int[] ids = {R.string.js_get_pwd, R.string.js_log_out, R.string.js_home_page, R.string.js_has_title,
                R.string.js_no_title, R.string.js_reset, R.string.js_reload_page};
        for (int a : ids) {
            String marker = activity.getString(a);
            assertFalse(marker, marker.contains("\"") || marker.contains("\\"));
            for (int b : ids) assertTrue(marker, a == b || !marker.contains(activity.getString(b)));
        }
        go(R.string.js_no_title, "");
        go(R.string.js_no_title, activity.getString(R.string.js_has_title));
        assertTrue(barShown());
        go(R.string.js_get_pwd, "/" + activity.getString(R.string.js_log_out));
        assertEquals(true, stored(SET));
    }
}
