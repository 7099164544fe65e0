package com.fast.fastrouter;

import static org.junit.Assert.assertEquals;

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
}
