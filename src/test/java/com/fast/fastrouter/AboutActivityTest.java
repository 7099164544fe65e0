/*
 * Robolectric tests of the About screen: its bar title and version text, the back transition of
 * the bar's left icon, and the intents its service phone and website rows start. Each test builds
 * its own activity. clickRow returns the next intent the click started, or null when none.
 */
package com.fast.fastrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTitleAndVersionName() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        TextView title = (TextView) activity.f().a().findViewById(R.id.actionbar_title);
        assertEquals("About", title.getText().toString());
        TextView version = (TextView) activity.findViewById(R.id.copyright_textView_version);
        assertEquals("1.0", version.getText().toString());
    }

    @Test
    public void leftIconGoesBackWithReverseSlide() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.f().a().findViewById(R.id.actionbar_left_icon).performClick();
        assertTrue(activity.isFinishing());
        // Leaving slides the opposite way from the entry: the previous screen comes in from the
        // left and About leaves to the right.
        assertEquals(android.R.anim.slide_in_left,
                shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(android.R.anim.slide_out_right,
                shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    private static Intent clickRow(int row) {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void servicePhoneRowOpensDialer() {
        Intent intent = clickRow(R.id.copyright_relative_service_tel);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // ACTION_DIAL only fills the dialer in with the tel: number, so no call-phone permission
        // is needed to start it.
        assertEquals("tel:4001234567", intent.getDataString());
    }

    @Test
    public void websiteRowOpensSiteWithScheme() {
        Intent intent = clickRow(R.id.copyright_relative_official_website);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.gateway-setup.example", intent.getDataString());
    }
}
