/*
 * Robolectric tests of the main screen's overflow menu, its dialogs and the back key. start enters
 * as if from the guide, which leaves no cover. pick opens the menu afresh before each item click,
 * so one test can open several dialogs in a row, and title reads a dialog's title text.
 */
package com.fast.fastrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fast.fastrouter.popup.AlertDialog;
import com.fast.fastrouter.popup.MessageProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("enterMainFromGuide", true)).setup();
    }

    private static PopupWindow openMenu(MainActivity a) {
        a.f().a().findViewById(R.id.actionbar_overflow).performClick();
        // The application shadow reports the popup window shown last, so this is whichever popup
        // the click just showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the overflow menu item, as the user does; returns the latest dialog. */
    public static Dialog pick(MainActivity a, int item) {
        openMenu(a).getContentView().findViewById(item).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.alert_dialog_title)).getText().toString();
    }

    @Test
    public void overflowShowsBelowActionBarOnceUntilDestroy() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        PopupWindow menu = openMenu(a);
        assertTrue(menu.isShowing());
        Rect frame = new Rect();
        a.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        WindowManager.LayoutParams p =
                (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        // The popup's y must equal the visible frame's top plus what a.f().c() returns, and its x
        // must be at or beyond the frame's width.
        assertEquals(frame.top + a.f().c(), p.y);
        assertTrue(p.x >= frame.width());
        menu.dismiss();
        // Opening again after a dismiss shows the very same PopupWindow object, so the menu is
        // built once per activity.
        assertSame(menu, openMenu(a));
        // The menu is showing again here, and destroying the activity must dismiss it.
        c.destroy();
        assertFalse(menu.isShowing());
    }

    @Test
    public void aboutItemClosesMenuAndSlidesInAbout() {
        MainActivity a = start().get();
        PopupWindow menu = openMenu(a);
        // Clicking About closes the menu before starting AboutActivity, sliding in from the right
        // and out to the left, the reverse of About's own back transition.
        menu.getContentView().findViewById(R.id.overflow_textView_about).performClick();
        assertFalse(menu.isShowing());
        assertEquals(AboutActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.slide_in_right, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void exitItemFinishesOnlyOnPositive() {
        MainActivity a = start().get();
        Dialog d = pick(a, R.id.overflow_textView_exit);
        assertEquals("Exit the app?", title(d));
        // The negative button only dismisses; the positive button is clicked on a fresh dialog
        // from a second pick.
        d.findViewById(R.id.alert_dialog_button_negative).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        pick(a, R.id.overflow_textView_exit).findViewById(R.id.alert_dialog_button_positive).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateAndLogOffItemsOpenTheirDialogs() {
        MainActivity a = start().get();
        // With no active network before the update item, the test expects a MessageProgressDialog
        // as the first dialog shown.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        pick(a, R.id.overflow_textView_app_update);
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof MessageProgressDialog);
        Dialog d = pick(a, R.id.overflow_textView_log_off);
        assertTrue(d.isShowing());
        assertEquals("Log off from the router?", title(d));
    }

    @Test
    public void alertDialogWithoutPositiveOrTitle() {
        // Only a message is set. With no positive button the negative one gets the single-button
        // background, and with no title the message is centred.
        AlertDialog d = new AlertDialog(start().get()).setMessageText("m");
        d.show();
        assertEquals(R.drawable.selector_alert_dialog_single, shadowOf(d.findViewById(
                R.id.alert_dialog_button_negative).getBackground()).getCreatedFromResId());
        assertEquals(Gravity.CENTER, ((TextView) d.findViewById(R.id.alert_dialog_message)).getGravity());
    }

    // MainActivity is not instrumented, so it reads the real clock.
    @Test
    public void backExitsOnlyOnSecondPressWithinTwoSeconds() throws InterruptedException {
        MainActivity a = start().get();
        a.onBackPressed();
        // 2001 ms is just past the two-second window, so the next press counts as a new first
        // press and shows a second toast instead of exiting.
        Thread.sleep(2001);
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // This press comes right after the last one, inside the window, so it finishes the
        // activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
