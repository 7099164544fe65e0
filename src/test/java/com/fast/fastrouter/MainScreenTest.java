/*
 * Robolectric tests of the main screen around its router WebView. They cover which page it loads
 * for each Wi-Fi and router state, how RouterWebViewClient turns load errors and timeouts into
 * error pages, and the cover shown while auto login waits. They also cover pull-to-refresh, the
 * Wi-Fi monitor and ErrorPage's URL matching. An HTTP server reached through reflection answers on
 * port 18080 and is stopped after each test. Helpers set the shadow network state before the
 * activity is built, and waitFor polls in real time while draining the main looper, so work on
 * other threads can finish and its posted results run.
 */
package com.fast.fastrouter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.NetworkListener;
import com.fast.fastrouter.login.NetworkReceiver;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The address the tests expect once the router answers; waitFor compares it with the web
     * view's last loaded URL.
     */
    static final String PAGE = "http://router.example:18080/index.html";

    HttpServer router;
    MainActivity activity;

    @After
    public void stopRouter() {
        // stop(0) closes the server at once, freeing port 18080 for the next test; tests that
        // start no server leave router null.
        if (router != null) router.stop(0);
    }

    /** The router stand-in (stubs/router, default package) on the port phone_web_url names. */
    static HttpServer startRouter() throws Exception {
        // Loaded by name because a class in the default package can't be imported from a named
        // one; start is a static method taking the port, hence the null receiver.
        return (HttpServer) Class.forName("RouterPage").getMethod("start", int.class).invoke(null, 18080);
    }

    static void setWifi(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed state and the last, isConnected, argument follow on, so code reading
        // either one sees the same Wi-Fi state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    MainActivity start(boolean wifi, boolean fromGuide) throws Exception {
        // Set before setup, since the tests expect the activity to pick its first page from this
        // state while it is created.
        setWifi(wifi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("enterMainFromGuide", fromGuide);
        // enterMainFromGuide true starts without the cover, as the launch tests show with a null
        // loadTask; the activity is kept for web() and loaded().
        return activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 20 s of real time, checking every 20 ms and draining the main looper after each
        // sleep; the final assert fails the test if the deadline passes first.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs what finished work posted last, so the caller sees its effect too.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static void setAutoLogin() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag's key starts with this context's MAC address from AppUtils, the same prefix the
        // stored login values share.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(AppUtils.getMacAddress(context) + "autoLoginSetted", true).commit();
    }

    /** Auto login set and the router page loaded: the cover waits up to 7.8 s for the home page. */
    void startCovered() throws Exception {
        setAutoLogin();
        router = startRouter();
        start(true, false);
        waitFor(() -> PAGE.equals(loaded()));
    }

    WebView web() {
        return (WebView) activity.findViewById(R.id.routerWeb_webView);
    }

    String loaded() {
        // The URL last passed to loadUrl, whether or not anything rendered, so an error page shows
        // up here as soon as the app requests it.
        return shadowOf(web()).getLastLoadedUrl();
    }

    /** What the WebView tells its client when it starts the page it was last told to load. */
    RouterWebViewClient pageStarted() {
        RouterWebViewClient client = (RouterWebViewClient) shadowOf(web()).getWebViewClient();
        // The test makes this call itself because Robolectric's WebView loads nothing and reports
        // no page starts.
        client.onPageStarted(web(), loaded(), null);
        return client;
    }

    static void broadcast(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Registered receivers run on the main looper, so idling delivers the broadcast before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real WebView fills the pull layout and takes the touches it gets; Robolectric's doesn't. */
    ViewGroup realWebView() {
        ViewGroup pull = (ViewGroup) web().getParent();
        web().setRight(pull.getWidth());
        web().setBottom(pull.getHeight());
        web().setOnTouchListener((v, e) -> true);
        return pull;
    }

    void touch(View view, int action, float y) {
        // Down time and event time are 0 and x is fixed at 100, so only the action and y vary
        // between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void wifiOffShowsWifiClosePage() throws Exception {
        start(false, true);
        // With Wi-Fi off, the first load is the WIFI_CLOSE page, and activity.f().f() reports
        // true.
        assertEquals(ErrorPage.WIFI_CLOSE.getUrl(), loaded());
        assertTrue(activity.f().f());
    }

    @Test
    public void routerUpLoadsItsPage() throws Exception {
        router = startRouter();
        start(true, true);
        waitFor(() -> PAGE.equals(loaded()));
        // A successful load clears the history and leaves the web view's tag at TRUE.
        assertTrue(shadowOf(web()).wasClearHistoryCalled());
        assertEquals(Boolean.TRUE, web().getTag());
    }

    @Test
    public void routerDownShowsLocalErrorAndEndsTheCover() throws Exception {
        setAutoLogin();
        long started = System.currentTimeMillis();
        // No server is started, so the page load fails. The cover must still end within 7.5 s,
        // before the 7.8 s home-page wait would run out.
        start(true, false);
        waitFor(() -> ErrorPage.LOCAL_ERROR.getUrl().equals(loaded()));
        waitFor(() -> activity.loadTask == null);
        assertTrue(System.currentTimeMillis() - started < 7500);
    }

    @Test
    public void pageLoadErrorsShowLocalError() throws Exception {
        start(false, true);
        WebView web = web();
        RouterWebViewClient client = pageStarted();
        // The page is requested and flagged in the tag, as a real load would be, before the error
        // comes in.
        web.loadUrl(PAGE);
        web.setTag(true);
        // A connect error on the page swaps in LOCAL_ERROR and resets the tag to FALSE.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", PAGE);
        assertEquals(ErrorPage.LOCAL_ERROR.getUrl(), loaded());
        assertEquals(Boolean.FALSE, web.getTag());

        web.loadUrl(PAGE);
        // A login prompt from the page counts as a failure too; the handler is created without a
        // constructor through Robolectric's newInstanceOf.
        client.onReceivedHttpAuthRequest(web, Shadow.newInstanceOf(HttpAuthHandler.class), "router", "realm");
        assertEquals(ErrorPage.LOCAL_ERROR.getUrl(), loaded());
    }

    @Test
    public void loadTimeoutIsArmedAtStartAndCancelledAtFinish() throws Exception {
        start(false, true);
        web().loadUrl(PAGE);
        web().setTag(true);
        // The finish clears the tag. The test then waits 5.5 s of real time and runs the due
        // tasks, expecting any timeout left armed to have fired by then, so PAGE staying last
        // shows the finish cancelled it.
        pageStarted().onPageFinished(web(), PAGE);
        assertEquals(Boolean.FALSE, web().getTag());
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, loaded());

        // A start with no finish leaves the timeout armed, so the error page follows.
        pageStarted();
        waitFor(() -> ErrorPage.LOCAL_ERROR.getUrl().equals(loaded()));
    }

    @Test
    public void progressBarShowsAtZeroAndHidesAtHundred() throws Exception {
        start(false, true);
        View bar = activity.findViewById(R.id.routerWeb_progressBar_horizontal);
        shadowOf(web()).getWebChromeClient().onProgressChanged(web(), 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web()).getWebChromeClient().onProgressChanged(web(), 100);
        // INVISIBLE rather than GONE, so the bar's space stays in the layout.
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void splashCoverWithoutAutoLoginEndsAfterASecondAndShowsTheBar() throws Exception {
        long started = System.currentTimeMillis();
        // No auto login and Wi-Fi off: the cover must end on its own within 7.5 s, hiding
        // main_cover, and activity.f().f() then reports true.
        start(false, false);
        waitFor(() -> activity.loadTask == null);
        assertTrue(System.currentTimeMillis() - started < 7500);
        assertEquals(View.GONE, activity.findViewById(R.id.main_cover).getVisibility());
        assertTrue(activity.f().f());
    }

    @Test
    public void splashCoverWaitsForAutoLoginAndKeepsTheTitleBarWishInverted() throws Exception {
        startCovered();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_cover).getVisibility());
        assertFalse(activity.f().f());
        // The wish is set on the running task before it is stopped; after the task ends the cover
        // is gone and f().f() still reports false.
        activity.loadTask.setActionBarVisible(false);
        activity.loadTask.requestStop();
        waitFor(() -> activity.loadTask == null);
        assertEquals(View.GONE, activity.findViewById(R.id.main_cover).getVisibility());
        assertFalse(activity.f().f());
    }

    @Test
    public void backWhileCoverShowsLeavesAtOnce() throws Exception {
        startCovered();
        // While the cover shows, one back press finishes, unlike the two-press rule MainMenuTest
        // checks without the cover.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsAndSnapsBack() throws Exception {
        start(false, true);
        shadowOf(Looper.getMainLooper()).idle();
        View header = null;
        // The refresh header lives in its own window, so the test looks for it among the window
        // manager's root views rather than in the activity's tree.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.refresh_textview) != null) header = root.getRootView();
        }
        TextView text = (TextView) header.findViewById(R.id.refresh_textview);
        View scroller = ((ViewGroup) header).getChildAt(0);
        int height = scroller.getHeight();
        assertTrue(height > 0);
        // A scrollY equal to the header's height means the header starts scrolled fully out of
        // sight.
        assertEquals(height, scroller.getScrollY());

        web().loadUrl(PAGE);
        ViewGroup pull = realWebView();
        touch(pull, MotionEvent.ACTION_DOWN, 100);
        // Down at 100, then moves to 150 and 160: a short pull that only brings up the first
        // prompt.
        touch(pull, MotionEvent.ACTION_MOVE, 150);
        touch(pull, MotionEvent.ACTION_MOVE, 160);
        assertEquals("Pull to refresh", text.getText().toString());
        // This move lies the header's height plus 10 beyond the first move at 150, enough to bring
        // the whole header into view (scrollY 0) and arm the release.
        touch(pull, MotionEvent.ACTION_MOVE, 150 + height + 10);
        assertEquals("Release to refresh", text.getText().toString());
        assertEquals(0, scroller.getScrollY());
        // Releasing there starts the refresh, which reloads; with Wi-Fi off the reload lands on
        // WIFI_CLOSE.
        touch(pull, MotionEvent.ACTION_UP, 150 + height + 10);
        assertEquals("Refreshing…", text.getText().toString());
        assertEquals(ErrorPage.WIFI_CLOSE.getUrl(), loaded());

        pageStarted().onPageFinished(web(), loaded());
        assertEquals("Refresh complete", text.getText().toString());
        // After the finish, 3 s of looper time pass before the snap-back is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric draws no frames: draw one, as the screen would, to run the snap-back scroll.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(height, scroller.getScrollY());
    }

    @Test
    public void noPullWhileCoverShowsOrPageIsScrolled() throws Exception {
        startCovered();
        ViewGroup pull = realWebView();
        touch(pull, MotionEvent.ACTION_DOWN, 100);
        // Under the cover a downward move is not intercepted, so no pull can start.
        assertFalse(pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0)));

        activity.loadTask.requestStop();
        waitFor(() -> activity.loadTask == null);
        // With the cover gone but the page scrolled 50 px down, a downward move is still not
        // intercepted.
        web().scrollTo(0, 50);
        touch(pull, MotionEvent.ACTION_DOWN, 100);
        assertFalse(pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0)));
    }

    @Test
    public void wifiMonitorSwapsErrorPageAndReload() throws Exception {
        router = startRouter();
        start(true, true);
        waitFor(() -> PAGE.equals(loaded()));
        pageStarted();
        // Each broadcast follows a simulated page start: losing Wi-Fi swaps in WIFI_CLOSE, and
        // getting it back reloads the router page.
        broadcast(false);
        assertEquals(ErrorPage.WIFI_CLOSE.getUrl(), loaded());
        pageStarted();
        broadcast(true);
        waitFor(() -> PAGE.equals(loaded()));

        pageStarted();
        broadcast(false);
        pageStarted();
        // Makes this app's own process, matched by its uid, report background importance.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 0, null);
        background.uid = activity.getApplicationInfo().uid;
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.List.of(background));
        broadcast(true);
        // In the background the reconnect doesn't reload at once; after 3.5 s of looper time the
        // router page comes back.
        assertEquals(ErrorPage.WIFI_CLOSE.getUrl(), loaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        waitFor(() -> PAGE.equals(loaded()));
    }

    @Test
    public void errorPageUrlsMatchExactly() {
        // Matching is on the whole URL: the asset file URL counts, a query suffix breaks the
        // match, and null gives false.
        assertTrue(ErrorPage.isErrorUrl("file:///android_asset/error-web/wifiClose.html"));
        assertTrue(ErrorPage.isErrorUrl(ErrorPage.LOCAL_ERROR.getUrl()));
        assertFalse(ErrorPage.isErrorUrl(ErrorPage.LOCAL_ERROR.getUrl() + "?x"));
        assertFalse(ErrorPage.isErrorUrl(null));
    }

    @Test
    public void wifiMonitorDropsRepeatsAndSuppressedChanges() {
        NetworkReceiver receiver = new NetworkReceiver();
        // counts[0] tallies connects and counts[1] disconnects.
        int[] counts = new int[2];
        receiver.setListener(new NetworkListener() {
            public void onNetworkConnected() { counts[0]++; }
            public void onNetworkDisconnected() { counts[1]++; }
        });
        Context context = RuntimeEnvironment.getApplication();
        // Network type 1 is the value of ConnectivityManager.TYPE_WIFI.
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(null, 1, 0, true, NetworkInfo.State.CONNECTED));
        Intent disconnected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(null, 1, 0, true, NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(context, connected);
        // The repeated connect matches the last state and is dropped.
        receiver.onReceive(context, connected);
        assertArrayEquals(new int[] {1, 0}, counts);
        // During the 60 s suppression the disconnect reaches no listener method.
        receiver.suppressFor(60000);
        receiver.onReceive(context, disconnected);
        assertArrayEquals(new int[] {1, 0}, counts);
        // suppressFor(0) lifts the suppression. counts still end at {2, 0}: the disconnect that
        // follows matches the stored state, and only the connect after it is reported.
        receiver.suppressFor(0);
        receiver.onReceive(context, disconnected); // the suppressed change still counts as the last state
        receiver.onReceive(context, connected);
        assertArrayEquals(new int[] {2, 0}, counts);
    }
}
