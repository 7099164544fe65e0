/*
 * Robolectric tests of the object AboutActivity's f() returns, cast to o, when the activity is
 * created while SDK_INT reads 10. They check where its views sit in the layout and the option bits
 * b() reports. They also check how d(), e(), f(true) and a running ActionMode change the
 * action_bar_container's visibility and animation. setUp builds a fresh activity for every test,
 * and the two counters below count action modes.
 */
package android.support.v7.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import com.fast.fastrouter.AboutActivity;
import com.fast.fastrouter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActionBarBelow14Test {

    private AboutActivity activity;
    private o bar;
    private View container;
    /**
     * Bumped by the callback below, so tests can count how many action modes started and ended.
     */
    private int created;
    private int destroyed;

    /**
     * onCreateActionMode returns true so the mode really starts; the other hooks only count or
     * decline.
     */
    private final ActionMode.Callback callback = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            created++;
            return true;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
            destroyed++;
        }
    };

    @Before
    public void setUp() {
        int sdk = Build.VERSION.SDK_INT;
        // The activity is built while SDK_INT reads 10, so version checks made during creation
        // take the old-platform path. The finally restores the real value even if setup throws, so
        // later code and tests see it unchanged.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
        try {
            activity = Robolectric.setupActivity(AboutActivity.class);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        bar = (o) activity.f();
        container = activity.findViewById(R.id.action_bar_container);
    }

    @Test
    public void aboutScreenGetsTheDecorBarWithItsCustomTitle() {
        View root = activity.findViewById(R.id.action_bar_root);
        // The fragment container sits two levels under action_bar_root, so the activity content
        // was placed inside the decor bar layout.
        assertSame(root, activity.findViewById(R.id.fragment_container).getParent().getParent());
        View title = activity.findViewById(R.id.actionbar_title);
        // The custom title view hangs directly off bar.a(), which in turn sits in action_bar.
        assertSame(bar.a(), title.getParent());
        assertSame(activity.findViewById(R.id.action_bar), bar.a().getParent());
        assertEquals(View.VISIBLE, bar.a().getVisibility());
        // About turned custom (16) on and logo (1) and home (2) off; the title option 8 stays.
        assertEquals(24, bar.b());
        // 28 and then 4 follow a masked update: (24 & ~4) | (5 & 4) = 28, then (28 & ~24) | (0 &
        // 24) = 4, so only the bits named in the second argument change.
        bar.a(5, 4);
        assertEquals(28, bar.b());
        bar.a(0, 24);
        assertEquals(4, bar.b());
    }

    @Test
    public void hideAndShowActOnlyWhenTheResultChanges() {
        // f(true) comes first, and with it the test expects e() to start an animation on the
        // container.
        bar.f(true);
        bar.e();
        Animation slideOut = container.getAnimation();
        assertNotNull(slideOut);
        // A second e() keeps the same Animation object and the container's state, so a repeated
        // call changes nothing.
        bar.e();
        assertSame(slideOut, container.getAnimation());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(bar.f());
        bar.d();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(bar.f());
    }

    @Test
    public void actionModeShowsTheBarUntilItEnds() {
        bar.f(true);
        bar.e();
        // The mode is started from a view inside the activity. The test expects the bar to hold it
        // in its actionMode field and to show the container at once, without animation, even
        // though e() ran before.
        ActionMode mode = activity.findViewById(R.id.fragment_container).startActionMode(callback);
        assertEquals(1, created);
        assertSame(mode, bar.actionMode);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNull(container.getAnimation());
        assertTrue(bar.f());
        // Ending the mode puts the container back to GONE, the state e() had left.
        mode.finish();
        assertEquals(1, destroyed);
        assertNull(bar.actionMode);
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(bar.f());
    }

    @Test
    public void showOrHideFinishesARunningMode() {
        activity.findViewById(R.id.fragment_container).startActionMode(callback);
        // e() while a mode runs finishes it, as the destroyed count shows; d() does the same for a
        // second mode.
        bar.e();
        assertEquals(1, destroyed);
        assertNull(bar.actionMode);
        assertFalse(bar.f());
        activity.findViewById(R.id.fragment_container).startActionMode(callback);
        bar.d();
        assertEquals(2, destroyed);
        assertTrue(bar.f());
    }
}
