/*
 * Everything runs in one test. MainScreenTest.startRouter serves the page and setWifi(true) turns
 * Wi-Fi on before LaunchActivity starts, because the launch reads them. If LaunchActivity added a
 * guide fragment, the test taps through it. Robolectric only records activity starts, so the
 * intent LaunchActivity started is then shown by hand. The test waits for any router web view on
 * that screen to load, then prints the texts and draws the screen. The router server is stopped in
 * the finally block even when a step throws.
 */
package com.fast.fastrouter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app as a launcher does, with the router stand-in and Wi-Fi on, prints the
 * screen reached and its texts and saves it as target/start-screen.png. Run:
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Goes through create, start, resume and visible so the views are attached and laid out.
     * LaunchActivityTest.idle then runs the queued work before the screen is reported and
     * returned.
     */
    static Activity show(Class<? extends Activity> c, Intent i) {
        Activity a = Robolectric.buildActivity(c, i).create().start().resume().visible().get();
        LaunchActivityTest.idle();
        System.out.println("screen: " + c.getSimpleName());
        return a;
    }

    /**
     * Walks the view tree depth first. isShown is true only when the view and all its ancestors
     * are visible and it is attached, so hidden branches print nothing. The loop re-checks
     * instanceof, so a leaf view gives zero passes. Button extends TextView, so button labels
     * print too.
     */
    static void texts(View v) {
        if (v instanceof TextView && v.isShown()) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        HttpServer router = MainScreenTest.startRouter();
        try {
            System.out.println("router page on port 18080");
            MainScreenTest.setWifi(true);
            Activity a = show(LaunchActivity.class, null);
            // Null when LaunchActivity added no fragment under the tag "guide"; the taps are then
            // skipped.
            GuideFragment guide = (GuideFragment) a.getFragmentManager().findFragmentByTag("guide");
            if (guide != null) {
                System.out.println("screen: guide");
                // g() is the stub Fragment's getView, so these three taps at fixed coordinates
                // land on the guide's root view.
                LaunchActivityTest.touch(guide.g(), 250, 50);
                LaunchActivityTest.touch(guide.g(), 250, 50);
                LaunchActivityTest.touch(guide.g(), 200, 200);
            }
            // Robolectric records startActivity instead of launching it. The recorded intent's
            // target class is therefore loaded by name and shown with that same intent, so its
            // extras reach the new screen.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                a = show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
            WebView web = a.findViewById(R.id.routerWeb_webView);
            // Polls at most 300 × 50 ms = 15 s until the web view reports a loaded URL. Each round
            // idles the main looper so posted work can run. A screen without
            // R.id.routerWeb_webView skips the wait.
            for (int i = 0; i < 300 && web != null && shadowOf(web).getLastLoadedUrl() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (web != null) {
                System.out.println("web page: " + shadowOf(web).getLastLoadedUrl());
            }
            View root = a.getWindow().getDecorView();
            texts(root);
            // Uses the decor view's laid-out size; a width or height of zero makes createBitmap
            // throw. Native graphics mode (set on the class) makes the canvas really render.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            // For PNG the quality value is ignored, since the format is lossless; the target
            // folder must already exist.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: target/start-screen.png");
        } finally {
            router.stop(0);
        }
    }
}
