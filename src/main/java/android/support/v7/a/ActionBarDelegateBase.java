package android.support.v7.a;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.internal.widget.ActionBarContainer;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.ActionBarOverlayLayout;
import android.support.v7.internal.widget.ActionBarView;
import android.support.v7.internal.widget.ScrollingTabContainerView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Builds the action bar from views in the activity's own decor layout. Shown state comes from
 * three flags (s hidden, t suppressed, u action mode) and is cached in v, so a transition runs
 * only when the result changes.
 */
class n extends a {

    private f d;

    private b x;

    private ActionBarOverlayLayout e;

    private ActionBarView h;

    private ActionBarContextView i;

    private ViewGroup g;

    private ActionBarContainer f_2;

    private ActionBarContainer j;

    private ScrollingTabContainerView k;

    private int p;

    private boolean q;

    private ArrayList l = new ArrayList();

    private int m = -1;

    private ArrayList o = new ArrayList();

    private boolean n;

    private boolean s;

    final Handler a_3 = new Handler();

    private int r = 0;

    /**
     * Cached result of the visibility rule. Because it starts at true, the first change j() acts
     * on is a hide.
     */
    private boolean v = true;

    private boolean w;

    /** 操作模式是否存在 */
    private boolean u;

    private Context b_3;

    private Context c_2;

    /** 指示当前是否隐藏在其它视图背后 */
    private boolean t;

    /**
     * 构造新的兼容导航条
     * 
     * @param activity 绑定的activity
     * @param callback 回调
     */
    public n(f activity, b callback) {
        this.d = activity;
        // b_3 must be set before a(this.d) runs, because that method reads it for the config
        // lookup.
        this.b_3 = activity;
        this.x = callback;

        // 初始化视图及状态
        a(this.d);
    }

    /**
     * 初始化内部视图及状态
     * 
     * @param activity 绑定的activity
     */
    private void a(f activity) {
        // The overlay layout is optional. The bar, the context bar and the container are required
        // and are checked below.
        e = (ActionBarOverlayLayout) activity
                .findViewById(android.support.v7.b.f.action_bar_overlay_layout);
        if (e != null) {
            e.setActionBar(this);
        }

        h = (ActionBarView) activity.findViewById(android.support.v7.b.f.action_bar);
        i = (ActionBarContextView) activity
                .findViewById(android.support.v7.b.f.action_context_bar);
        f_2 = (ActionBarContainer) activity
                .findViewById(android.support.v7.b.f.action_bar_container);
        g = (ViewGroup) activity.findViewById(android.support.v7.b.f.top_action_bar);
        // With no separate top bar, the container itself is what g(boolean) and h(boolean) slide
        // and hide.
        if (g == null) {
            g = f_2;
        }
        // j may be null. Every later use of it is null-checked.
        j = (ActionBarContainer) activity
                .findViewById(android.support.v7.b.f.split_action_bar);

        if (h == null || i == null
                || f_2 == null) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " can only be used "
                    + "with a compatible window decor layout");
        }

        h.setContextView(i);
        p = h.h() ? 1 : 0;

        final int currentOptions = h.getDisplayOptions();
        final boolean homeAsUp = (currentOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        // Records home-as-up as set when the layout already shows it, as a(int, int) does when its
        // mask touches that bit.
        if (homeAsUp) {
            n = true;
        }
        android.support.v7.internal.view.a action = android.support.v7.internal.view.a.a(b_3);
        // The home button is enabled when the config allows it or when home-as-up is already
        // shown.
        e(action.f() || homeAsUp);
        // k is still null at this point, so this call only clears the tab holders and sets
        // collapsibility.
        i(action.d());

        a(activity.getTitle());
    }

    /**
     * 是否允许展示，有其它视图时隐藏，否则显示
     * 
     * @param isHidden 当前是否隐藏导航条
     * @param isSuppressed 当前是否隐藏在其它视图背后
     * @param hasActionMode 当前是否启动操作模式
     * @return 返回true表示允许显示
     */
    private static boolean a(boolean isHidden, boolean isSuppressed,
            boolean hasActionMode) {
        // An action mode forces the bar visible. Otherwise either hidden or suppressed hides it.
        // For example, (true, false, true) gives true and (false, true, false) gives false.
        return hasActionMode || !(isHidden || isSuppressed);
    }

    /**
     * 设置标签是否嵌入到导航条中
     * 
     * @param embe 是否嵌入
     */
    private void i(boolean embe) {
        q = embe;
        // Tabs sit in exactly one holder: the container when not embedded, the bar view when
        // embedded. The other holder is cleared.
        if (!q) {
            h.setEmbeddedTabView(null);
            f_2.setTabContainer(k);
        } else {
            f_2.setTabContainer(null);
            h.setEmbeddedTabView(k);
        }

        boolean visible = h() == ActionBar.NAVIGATION_MODE_TABS;
        if (k != null) {
            if (visible) {
                k.setVisibility(View.VISIBLE);
            } else {
                k.setVisibility(View.GONE);
            }
        }
        // The bar is collapsible only when tabs sit outside it and tab mode is active.
        h.setCollapsable(!q && visible);
    }

    /**
     * @param animate 是否需要展示动画
     */
    private void j(boolean animate) {
        // Acts only when the computed visibility differs from v, so repeated calls with unchanged
        // flags do nothing.
        if (a(s, t, u)) {
            if (!v) {
                v = true;
                g(animate);
            }
        } else {
            if (v) {
                v = false;
                h(animate);
            }
        }
    }

    @Override
    public View a() {
        return h.getCustomNavigationView();
    }

    @Override
    public void a(int res) {
        // Inflated with the themed context and with h's layout params, but not attached. a(View)
        // attaches it.
        a(LayoutInflater.from(g()).inflate(res,
                h, false));
    }

    /**
     * 是否启用显示/隐藏动画，子类可重写
     * 
     * @see #h(boolean)
     * @see #g(boolean)
     */
    boolean k() {
        return w;
    }

    /**
     * 按掩码更新导航条的显示选项
     * 
     * @param addOptions 新的显示选项
     * @param mask 指示当前更新显示属性的掩码
     */
    public void a(int addOptions, int mask) {
        int current = h.getDisplayOptions();
        // 如果掩码中带home as up，记录home as up操作被置用
        if ((mask & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            n = true;
        }
        // Worked example: current 22 (16|4|2), addOptions 0, mask 4 gives (22 & ~4) | 0 = 18. Bits
        // outside the mask never change.
        h.setDisplayOptions((current & ~mask) | (addOptions & mask));
    }

    /**
     * 配置变化时更新标签的嵌入状态
     */
    public void a(Configuration config) {
        android.support.v7.internal.view.a action = android.support.v7.internal.view.a.a(b_3);
        i(action.d());
    }

    /**
     * 为当前导航条设置自定义视图
     */
    public void a(View view) {
        h.setCustomNavigationView(view);
    }

    /**
     * 设置当前导航条的标题
     * 
     * @param title 待设置的标题
     */
    public void a(CharSequence title) {
        h.setTitle(title);
    }

    @Override
    public void a(final boolean logoUse) {
        a(logoUse ? ActionBar.DISPLAY_USE_LOGO : 0, ActionBar.DISPLAY_USE_LOGO);
    }

    @Override
    public int b() {
        return h.getDisplayOptions();
    }

    @Override
    public void b(final boolean showHome) {
        a(showHome ? ActionBar.DISPLAY_SHOW_HOME : 0, ActionBar.DISPLAY_SHOW_HOME);
    }

    @Override
    public int c() {
        return f_2.getHeight();
    }

    @Override
    public void c(boolean showHomeAsUp) {
        a(showHomeAsUp ? ActionBar.DISPLAY_HOME_AS_UP : 0, ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Override
    public void d() {
        if (s) {
            s = false;
            // j(false) can still animate, because g and h OR animate with k().
            j(false);
        }
    }

    @Override
    public void d(boolean b) {
        a(b ? ActionBar.DISPLAY_SHOW_CUSTOM : 0, ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    public void e() {
        if (!s) {
            s = true;
            j(false);
        }
    }

    @Override
    public void e(boolean enabled) {
        h.setHomeButtonEnabled(enabled);
    }

    /**
     * 设置该导航条是否启动动画效果
     * 
     * @param b 是否启动动画效果
     */
    public void f(final boolean b) {
        w = b;
        // 若不显示动画，则取消当前的动画
        if (!b) {
            // Cancels any running slide so that turning animation off takes effect at once.
            g.clearAnimation();
            if (j != null) {
                j.clearAnimation();
            }
        }
    }

    @Override
    public boolean f() {
        return v;
    }

    @Override
    public Context g() {
        // Built once and cached. A resourceId of 0 means the theme has no widget theme, so the
        // activity context is used as is.
        if (c_2 == null) {
            TypedValue outValue = new TypedValue();
            Resources.Theme currentTheme = b_3.getTheme();
            currentTheme.resolveAttribute(android.support.v7.b.c.actionBarWidgetTheme, outValue,
                    true);
            final int targetThemeRes = outValue.resourceId;

            if (targetThemeRes != 0) {
                c_2 = new ContextThemeWrapper(b_3,
                        targetThemeRes);
            } else {
                c_2 = b_3;
            }
        }
        return c_2;
    }

    /**
     * 显示该导航条，若{@link #k()}返回为true或animate为true
     * ，则显示动画
     */
    public void g(boolean animate) {
        // Cancels any slide in progress first, so the visibility check sees the final state.
        g.clearAnimation();
        if (g.getVisibility() != View.VISIBLE) {
            boolean anim = k() || animate;
            if (anim) {
                Animation a = AnimationUtils.loadAnimation(b_3,
                        android.support.v7.b.b.abc_slide_in_top);
                g.startAnimation(a);
            }
            // The split bar follows only when it exists and is not already visible.
            g.setVisibility(View.VISIBLE);
            if (j != null
                    && j.getVisibility() != View.VISIBLE) {
                if (anim) {
                    Animation a = AnimationUtils.loadAnimation(b_3,
                            android.support.v7.b.b.abc_slide_in_bottom);
                    j.startAnimation(a);
                }
                j.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 返回当前的导航模式
     */
    public int h() {
        return h.getNavigationMode();
    }

    /**
     * 隐藏当前导航条，若{@link #k()}返回为true或animate为true
     * ，则显示动画
     */
    public void h(boolean animate) {
        g.clearAnimation();
        // If the bar is already GONE, nothing happens, not even an animation.
        if (g.getVisibility() != View.GONE) {
            boolean anim = k() || animate;
            if (anim) {
                Animation a = AnimationUtils.loadAnimation(b_3,
                        android.support.v7.b.b.abc_slide_out_top);
                g.startAnimation(a);
            }
            g.setVisibility(View.GONE);
            if (j != null
                    && j.getVisibility() != View.GONE) {
                if (anim) {
                    Animation a = AnimationUtils.loadAnimation(b_3,
                            android.support.v7.b.b.abc_slide_out_bottom);
                    j.startAnimation(a);
                }
                j.setVisibility(View.GONE);
            }
        }
    }

    /*---- 操作模式开始/结束 ----*/

    /* package */void i() {
        // The guard makes repeated calls no-ops. j() below is the matching end call.
        if (!u) {
            u = true;
            j(false);
        }
    }

    /* package */void j() {
        if (u) {
            u = false;
            j(false);
        }
    }

}
