/*
 * Shows the guide as a ViewPager. One GuidePagerAdapter object serves as its adapter, page-change
 * listener and touch listener. finishGuide runs the exit once: it records under a key with the
 * version code that the guide has been shown, then either opens MainActivity (when started from
 * the welcome screen) or closes the host with a back-style slide.
 */
package com.fast.fastrouter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fast.fastrouter.login.AppUtils;

/**
 * 引导界面
 */
public class GuideFragment extends Fragment {

    /** 引导完成标记，防止重复执行 */
    private boolean guideFinished;

    /** 引导结束时的收尾工作 */
    final void finishGuide() {
        // Only the first call acts; later calls do nothing, so the flag is written once and
        // navigation happens once.
        if (!guideFinished) {
            guideFinished = true;
            markGuideShown();
            // WelcomeFragment.showGuide sets this flag; a guide opened any other way just closes.
            if (isFromWelcome()) {
                enterMain();
            } else {
                c().finish();
                c().overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        }
    }

    /** 是否从欢迎界面进入 */
    private boolean isFromWelcome() {
        Bundle extra = b();
        // Missing arguments count as not coming from welcome.
        return extra != null
                && extra.getBoolean("enterGuideFromWelcome");
    }

    /** 进入主界面 */
    private void enterMain() {
        Intent intent = new Intent(c(), MainActivity.class);
        // MainActivity reads this extra and skips its splash task, because the guide has just been
        // shown.
        intent.putExtra("enterMainFromGuide", true);
        a(intent);
        c().finish();
        c().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 标记当前版本引导界面已经展示过
     */
    private void markGuideShown() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(c());
        // The key includes the version code, for example guideShown12, so a new version code shows
        // the guide again. WelcomeFragment.isGuideShown reads the same key.
        sp.edit().putBoolean("guideShown" + AppUtils.getVersionCode(c()), true)
                .commit();
    }

    /**
     * 创建引导界面ViewPager
     */
    private ViewPager createPager() {
        ViewPager p = new ViewPager(c());
        GuidePagerAdapter a = new GuidePagerAdapter(this, p);
        p.setAdapter(a);
        p.setOnPageChangeListener(a);
        p.setOnTouchListener(a);
        // Turns off the overscroll edge effect at the first and last pages.
        p.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        return p;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createPager();
    }

}
