package com.fast.fastrouter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.a.a;
import android.support.v7.a.f;
import android.widget.TextView;

/**
 * 关于界面
 */
public class AboutActivity extends f {

    /** 初始化标题栏 */
    private void initActionBar() {
        setContentView(R.layout.activity_container);

        a bar = f();
        bar.d(true);
        bar.a(false);
        bar.b(false);

        // The custom layout is set before its views are looked up, both here and in setTitle
        // below.
        bar.a(R.layout.actionbar_title);
        // Clicking the left icon calls onBackPressed, so it leaves with the same slide as the
        // system back key.
        bar.a().findViewById(R.id.actionbar_left_icon)
                .setOnClickListener(new BackClickListener(AboutActivity.this));

        // This calls the override below, which finds actionbar_title in the custom view, so it
        // must run after the custom layout is set.
        setTitle(R.string.about_title);
    }

    /** 显示版权说明界面 */
    private void showCopyright() {
        Fragment f = new CopyrightFragment();
        e().a().a(R.id.fragment_container, f, "copyright").a();
    }

    /*--------------------------*/

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The slide in from the left pairs with the slide to the right used when the screen
        // opened.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        showCopyright();
    }

    @Override
    public void setTitle(final int titleId) {
        // Requires the bar's custom view to be set and to contain actionbar_title.
        TextView titleTextView = (TextView) f().a().findViewById(
                R.id.actionbar_title);
        titleTextView.setText(titleId);
    }

}
