package com.fast.fastrouter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Not a test: starts the app as a launcher does, with the router stand-in and Wi-Fi on, prints the
 * screen reached and its texts and saves it as target/start-screen.png. Run:
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static Activity show(Class<? extends Activity> c, Intent i) {
        Activity a = Robolectric.buildActivity(c, i).create().start().resume().visible().get();
        LaunchActivityTest.idle();
        System.out.println("screen: " + c.getSimpleName());
        return a;
    }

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
        Process router = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/router/RouterPage.java", "18080").redirectErrorStream(true).start();
        try {
            System.out.println(new BufferedReader(new InputStreamReader(router.getInputStream())).readLine());
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            Activity a = show(LaunchActivity.class, null);
            GuideFragment guide = (GuideFragment) a.getFragmentManager().findFragmentByTag("guide");
            if (guide != null) {
                System.out.println("screen: guide");
                LaunchActivityTest.touch(guide.g(), 250, 50);
                LaunchActivityTest.touch(guide.g(), 250, 50);
                LaunchActivityTest.touch(guide.g(), 200, 200);
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                a = show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
            WebView web = a.findViewById(R.id.routerWeb_webView);
            for (int i = 0; i < 300 && web != null && shadowOf(web).getLastLoadedUrl() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (web != null) {
                System.out.println("web page: " + shadowOf(web).getLastLoadedUrl());
            }
            View root = a.getWindow().getDecorView();
            texts(root);
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: target/start-screen.png");
        } finally {
            router.destroy();
        }
    }
}
