/*
 * Tests the overflow menu's update check end to end. A separate JVM runs the update server on port
 * 18443 for the whole class. Each test clicks the menu item through MainMenuTest.pick, then reads
 * the outcome from the latest AlertDialog, the latest toast or the DownloadManager shadow. Each
 * test changes one input, such as storage state, installed versionCode, active network, a cancel
 * or activity teardown, and checks the message, or checks that no result dialog appears.
 * clickUpdate and result are public so UpdateCheckerTest can reuse them.
 */
package com.fast.fastrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.fast.fastrouter.login.HttpHelper;
import com.fast.fastrouter.popup.AlertDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The menu's update check against stubs/update-server, which offers versionCode 2, "2.0". */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateCheckTest {

    /**
     * Started once before the class and destroyed after it, so all tests share one server.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the server as a single-file program on the current JVM. Its output goes to
        // target/update-server.log, where a failed start can be read.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/update-server/UpdateServer.java", "18443").redirectErrorStream(true)
                .redirectOutput(new File("target/update-server.log")).start();
        // Retries a TCP connect to update.example:18443 every 100 ms. The 302nd failure (i = 301)
        // is rethrown, so startup may take about 30 s. update.example must resolve to this machine
        // for the connect to succeed.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("update.example", 18443)) {
                return;
            } catch (IOException e) {
                if (i > 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** Clicks the overflow menu's update item, as the user does; returns the progress dialog. */
    public static Dialog clickUpdate(MainActivity activity) {
        return MainMenuTest.pick(activity, R.id.overflow_textView_app_update);
    }

    /**
     * An id that is not in the dialog gives null, so this throws a NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the result dialog and returns its message. */
    public static String result() throws InterruptedException {
        // The check ends on a background thread, so this waits for an AlertDialog. The progress
        // dialog shown first is not one.
        MainScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return text(ShadowDialog.getLatestDialog(), R.id.alert_dialog_message);
    }

    /**
     * The storage state is set before the click so the app sees it when the download is chosen.
     * The positive button then starts the download.
     */
    private static void clickDownload(String storage) throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(storage);
        Dialog progress = clickUpdate(Robolectric.setupActivity(MainActivity.class));
        assertEquals("A new version is available.\nVersion: 2.0", result());
        assertFalse(progress.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_button_positive).performClick();
    }

    @Test
    public void newerVersionDownloadsIntoDownloads() throws Exception {
        clickDownload(Environment.MEDIA_MOUNTED);
        // getRequest(0) is the first download enqueued. Each test gets a fresh application, so
        // earlier tests' requests are not counted.
        DownloadManager.Request request = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals("https://downloads.example/FastRouter2.0.apk",
                shadowOf(request).getUri().toString());
        // Only the end of the path is checked, since the storage root depends on the environment.
        // The file name carries the offered version name 2.0.
        assertTrue(shadowOf(request).getDestination().getPath()
                .endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/FastRouter2.0.apk"));
    }

    @Test
    public void withoutSdCardAsksForOne() throws Exception {
        clickDownload(Environment.MEDIA_REMOVED);
        assertEquals("Please insert an SD card", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void sameVersionHasNoUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Raising the installed versionCode to the offered 2 means no update. The message still
        // shows versionName 1.0, because only versionCode changes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .versionCode = 2;
        Dialog progress = clickUpdate(Robolectric.setupActivity(MainActivity.class));
        assertEquals("No update. Current version: 1.0", result());
        assertFalse(progress.isShowing());
    }

    @Test
    public void postsVerifyTheHttpsHostInTheirOwnClientOnlyAndSendHttpPlain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // always false, as the platform's own default: its built-in check decides
        HostnameVerifier others = (host, session) -> false;
        HttpsURLConnection.setDefaultHostnameVerifier(others);
        // the server's certificate names update.example
        assertThrows(SSLException.class, () -> new HttpHelper().httpPost("https://localhost:18443/", "{}", app));
        // The default verifier must be unchanged after the failed post. So the helper checks the
        // host on its own connection and changes no JVM-wide state.
        assertSame(others, HttpsURLConnection.getDefaultHostnameVerifier());
        HttpServer router = MainScreenTest.startRouter();
        try {
            // a TLS handshake with the plain HTTP server would wait for ever
            Future<String> page = Executors.newSingleThreadExecutor().submit(
                    () -> new HttpHelper().httpPost(app.getString(R.string.phone_web_url), "{}", app));
            // The 10 s bound turns a hang into a failure. "lgPwd" is the router page's password
            // field, so the plain HTTP post got that page back.
            assertTrue(page.get(10, TimeUnit.SECONDS).contains("lgPwd"));
        } finally {
            router.stop(0);
        }
    }

    @Test
    public void noNetworkFailsAtOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no active network the app shows the failure dialog at once, before any request, so
        // there is nothing to wait for.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        clickUpdate(activity);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail instanceof AlertDialog && fail.isShowing());
        assertEquals("Update check failed. Please try again later.",
                text(fail, R.id.alert_dialog_message));
    }

    @Test
    public void cancelStopsTheCheck() throws Exception {
        Dialog progress = clickUpdate(Robolectric.setupActivity(MainActivity.class));
        assertTrue(progress.isShowing());
        assertEquals("Checking for updates…", text(progress, R.id.progress_dialog_message));
        // Cancelling the progress dialog must stop the check. The later wait makes sure the
        // background thread ended without a result dialog appearing.
        progress.cancel();
        assertLateResultShowsNothing();
        assertEquals("Update check stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingStopsTheCheck() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        clickUpdate(main.setup().get());
        // The activity is destroyed while the check is still running, so the late result has no
        // screen to show on.
        main.pause().stop().destroy();
        assertLateResultShowsNothing();
    }

    /**
     * Casts AsyncTask's shared pool to ThreadPoolExecutor; the check only waits for the update
     * task if that task runs on this pool.
     */
    private static void assertLateResultShowsNothing() throws InterruptedException {
        // the result arrives once the task's thread is done
        MainScreenTest.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
