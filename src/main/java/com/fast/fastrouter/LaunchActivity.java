/*
 * Entry screen: at creation it puts a WelcomeFragment, tagged "welcome", into the window's
 * android.R.id.content area and otherwise leaves behaviour to the FragmentActivity base.
 */
package com.fast.fastrouter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 启动界面：显示欢迎界面
 */
public class LaunchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            e().a().a(android.R.id.content, new WelcomeFragment(), "welcome").a();
        }
    }

}
