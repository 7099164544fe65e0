/*
 * Robolectric tests of the first-run path from LaunchActivity. On first start the welcome fragment
 * gives way to a paged guide, the guide's last page starts MainActivity exactly once, and later
 * starts skip the guide. touch synthesises gestures, and idle moves the main looper's clock on so
 * delayed work posted by the screens runs.
 */
package com.fast.fastrouter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    static void idle() {
        // Moves the paused main looper's clock on 600 ms and runs every task due in that window,
        // so delayed steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** DOWN at x0, MOVE, UP at x1, 10 ms apart: a tap when x0 == x1, else a swipe quick enough to fling. */
    static void touch(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        // x0, the midpoint and x1: for 250 to 50 that is 250, 150, 50, a leftward swipe toward the
        // next page.
        float[] xs = {x0, (x0 + x1) / 2, x1};
        for (int i = 0; i < 3; i++) {
            // ACTION_DOWN, ACTION_UP, ACTION_MOVE are 0, 1, 2.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? 0 : 3 - i, xs[i], 200, 0));
        }
        idle();
    }

    static LaunchActivity start() {
        // setup runs create, start, resume and visible. The idle then runs what the welcome screen
        // posted, which the tests expect to bring up the guide or start the main screen.
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        return a;
    }

    static ViewPager pager(LaunchActivity a) {
        // Uses the platform fragment manager, where the guide is found by the tag "guide"; the
        // value of g() is cast to the guide's ViewPager.
        return (ViewPager) ((GuideFragment) a.getFragmentManager().findFragmentByTag("guide")).g();
    }

    @Test
    public void firstStartShowsGuideThenMainWithoutCover() {
        LaunchActivity a = start();
        ViewPager p = pager(a);
        // Two left swipes reach the last page, index 2, and a tap there ends the guide.
        touch(p, 250, 50);
        touch(p, 250, 50);
        touch(p, 200, 200);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("guideShown1", false));
        assertTrue(a.isFinishing());
        Intent main = shadowOf(a).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("enterMainFromGuide", false));
        // A main screen entered from the guide starts with no loadTask; the next test shows one
        // when the guide is skipped.
        assertNull(Robolectric.buildActivity(MainActivity.class, main).setup().get().loadTask);
    }

    @Test
    public void secondStartGoesToMainWithCover() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("guideShown1", true).commit();
        LaunchActivity a = start();
        assertNull(a.getFragmentManager().findFragmentByTag("guide"));
        assertTrue(a.isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(a).getNextStartedActivity()).create();
        assertNotNull(main.get().loadTask);
        // Drives the covered main screen on through to destroy rather than leaving it only
        // created.
        main.start().resume().visible().destroy();
    }

    @Test
    public void pausedWelcomeNavigatesOnResume() {
        // Paused and stopped before the looper runs: the idle must neither show the guide nor
        // start anything, and the step waits for the next resume.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup().pause().stop();
        idle();
        assertNull(launch.get().getFragmentManager().findFragmentByTag("guide"));
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        launch.restart().resume();
        idle();
        assertNotNull(launch.get().getFragmentManager().findFragmentByTag("guide"));
    }

    @Test
    public void swipesTurnPagesAndOnlyLastPageFinishesOnce() {
        LaunchActivity a = start();
        ViewPager p = pager(a);
        touch(p, 200, 200);
        touch(p, 250, 50);
        assertEquals(1, p.getCurrentItem());
        touch(p, 200, 200);
        // A rightward swipe goes back, from index 1 to 0.
        touch(p, 50, 250);
        assertEquals(0, p.getCurrentItem());
        touch(p, 250, 50);
        touch(p, 250, 50);
        touch(p, 50, 250);
        assertEquals(1, p.getCurrentItem());
        // Nothing has started through all the paging so far, including the taps on the first two
        // pages.
        assertNull(shadowOf(a).getNextStartedActivity());
        touch(p, 250, 50);
        // From index 1, one swipe reaches the last page, and a further left swipe there starts the
        // main screen.
        touch(p, 250, 50);
        assertNotNull(shadowOf(a).getNextStartedActivity());
        touch(p, 200, 200);
        // getNextStartedActivity removes what it returns, so null here means the tap after the
        // hand-off started nothing new.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
