/*
 * Shows a full-screen welcome image and posts WelcomeRunnable on it with a 500 ms delay. The
 * runnable starts MainActivity when the guide is recorded as shown for this version code, and
 * otherwise swaps GuideFragment into the content area. If the delay ends while the fragment is
 * paused, the runnable sets navigationMissed instead, and i() posts a new runnable when the
 * fragment resumes.
 */
package com.fast.fastrouter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fast.fastrouter.login.AppUtils;

/**
 * 欢迎界面
 */
public class WelcomeFragment extends Fragment {

    /** 欢迎界面显示时间 */
    private final long delayMillis = 500;

    /**
     * Set by j() and cleared by i(). While it is true, WelcomeRunnable leaves navigating to i().
     */
    boolean paused;

    /** Set by WelcomeRunnable when it ran while paused; i() then posts it again. */
    boolean navigationMissed;

    /*---------------*/

    /**
     * 检测当前版本引导界面是否显示过？
     * 
     * @see #enterMain()
     */
    final boolean isGuideShown() {
        // Reads the same version-code key that GuideFragment.markGuideShown writes. Its default of
        // false means a first install or a new version code shows the guide.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(c());
        return sp.getBoolean("guideShown" + AppUtils.getVersionCode(c()), false);
    }

    /** 显示引导界面 */
    final void showGuide() {
        Bundle args = new Bundle();
        // GuideFragment.isFromWelcome reads this flag, so when the guide finishes it goes on to
        // MainActivity.
        args.putBoolean("enterGuideFromWelcome", true);

        Fragment f = new GuideFragment();
        f.b(args);

        // The GuideFragment goes to android.R.id.content with tag guide and the
        // slide-right/slide-left animation pair.
        c().e().a().b(android.R.id.content, f, "guide")
                .a(R.anim.slide_in_right, R.anim.slide_out_left).a();
    }

    /** 进入主界面 */
    final void enterMain() {
        // Starts MainActivity with no transition, then finishes the host, so the welcome screen is
        // gone after this step.
        a(new Intent(c(), MainActivity.class));
        c().overridePendingTransition(0, 0);
        c().finish();
    }

    /**
     * 创建欢迎界面图片
     * 
     * @see #enterMain()
     * @see #showGuide()
     */
    private ImageView createWelcomeView() {
        ImageView i = new ImageView(c());

        i.setImageResource(R.drawable.welcome);
        // CENTER_CROP fills the screen and crops the image instead of leaving bars.
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The delay is posted on the image view itself, once each time the view is created.
        i.postDelayed(new WelcomeRunnable(this), delayMillis);
        return i;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createWelcomeView();
    }

    @Override
    public void i() {
        super.i();
        // paused is cleared before the repost, so the new runnable sees the fragment as active and
        // navigates.
        paused = false;
        if (navigationMissed) {
            navigationMissed = false;
            // Posts a new runnable with no delay argument, so the missed step does not wait
            // another 500 ms.
            g().post(new WelcomeRunnable(this));
        }
    }

    @Override
    public void j() {
        // paused is set before super.j(), so a runnable that runs during or after pausing records
        // a missed step instead of navigating.
        paused = true;
        super.j();
    }

}
