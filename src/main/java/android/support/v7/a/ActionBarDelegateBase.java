/*
 * Implements the action bar on views found in the host's decor layout. The constructor stores the
 * host and runs init, which looks up and checks the views, reads the starting display options,
 * sets up tab embedding and copies the host title. Each display-option setter goes through the
 * masked merge in a(int, int). Show, hide and action-mode start or end change one flag and call
 * updateVisibility. That method calls g(boolean) or h(boolean), which switch topBar and the
 * optional splitBar between VISIBLE and GONE, with slide animations when asked. g() builds and
 * caches the themed context used to inflate custom views.
 */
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
 * three flags (hidden, suppressed, hasActionMode) and is cached in showing, so a transition runs
 * only when the result changes.
 */
class n extends a {

    /**
     * Host passed to the constructor; init reads its views and its title.
     */
    private f activity;

    private b callback;

    private ActionBarOverlayLayout overlayLayout;

    private ActionBarView actionView;

    private ActionBarContextView contextView;

    private ViewGroup topBar;

    private ActionBarContainer container;

    private ActionBarContainer splitBar;

    private ScrollingTabContainerView tabContainer;

    /**
     * Set once in init: 1 when actionView.h() returns true, otherwise 0.
     */
    private int p;

    private boolean hasEmbeddedTabs;

    private ArrayList l = new ArrayList();

    private int m = -1;

    private ArrayList o = new ArrayList();

    /**
     * Set to true when the starting options contain DISPLAY_HOME_AS_UP, and by every a(int, int)
     * call whose mask holds that bit, even one that clears it; no shown code sets it back to
     * false.
     */
    private boolean homeAsUpSet;

    /**
     * Visibility the caller asked for: e() sets it, d() clears it, and each change goes through
     * updateVisibility.
     */
    private boolean hidden;

    final Handler handler = new Handler();

    private int r = 0;

    /**
     * Cached result of the visibility rule. Because it starts at true, the first change
     * updateVisibility acts on is a hide.
     */
    private boolean showing = true;

    /**
     * Written by f(boolean) and read by k(), so it decides whether g and h animate when their own
     * argument is false.
     */
    private boolean animationEnabled;

    /** 操作模式是否存在 */
    private boolean hasActionMode;

    /**
     * The host itself; used for the widget theme lookup, the slide animations and the config
     * lookups in init and a(Configuration).
     */
    private Context context;

    /**
     * Null until the first g() call, which fills it; later calls return the same object.
     */
    private Context themedContext;

    /** 指示当前是否隐藏在其它视图背后 */
    private boolean suppressed;

    /**
     * 构造新的兼容导航条
     * 
     * @param activity 绑定的activity
     * @param callback 回调
     */
    public n(f activity, b callback) {
        this.activity = activity;
        // context must be set before init runs, because init reads it for the config lookup.
        this.context = activity;
        this.callback = callback;

        // 初始化视图及状态
        init(this.activity);
    }

    /**
     * 初始化内部视图及状态
     * 
     * @param activity 绑定的activity
     */
    private void init(f activity) {
        // The overlay layout is optional; it is registered with this bar only when the layout has
        // one.
        overlayLayout = (ActionBarOverlayLayout) activity
                .findViewById(android.support.v7.b.f.action_bar_overlay_layout);
        if (overlayLayout != null) {
            overlayLayout.setActionBar(this);
        }

        actionView = (ActionBarView) activity.findViewById(android.support.v7.b.f.action_bar);
        contextView = (ActionBarContextView) activity
                .findViewById(android.support.v7.b.f.action_context_bar);
        container = (ActionBarContainer) activity
                .findViewById(android.support.v7.b.f.action_bar_container);
        // When the layout has no separate top bar view, topBar becomes the container, so show and
        // hide then act on the container.
        topBar = (ViewGroup) activity.findViewById(android.support.v7.b.f.top_action_bar);
        if (topBar == null) {
            topBar = container;
        }
        // splitBar may be null. Every later use of it is null-checked.
        splitBar = (ActionBarContainer) activity
                .findViewById(android.support.v7.b.f.split_action_bar);

        // actionView, contextView and container are required; without any of them the constructor
        // throws, so no later method has to null-check them.
        if (actionView == null || contextView == null
                || container == null) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " can only be used "
                    + "with a compatible window decor layout");
        }

        // The context bar is handed to actionView before any option or title is set on it.
        actionView.setContextView(contextView);
        p = actionView.h() ? 1 : 0;

        final int currentOptions = actionView.getDisplayOptions();
        final boolean homeAsUp = (currentOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        if (homeAsUp) {
            homeAsUpSet = true;
        }
        android.support.v7.internal.view.a action = android.support.v7.internal.view.a.a(context);
        // The home button is turned on when action.f() is true or the starting options already
        // hold home-as-up.
        e(action.f() || homeAsUp);
        // tabContainer is still null here, so this call only clears the tab holders and sets
        // collapsibility.
        setHasEmbeddedTabs(action.d());

        // The host's current title is copied into actionView, so the bar starts with that title.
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
    private static boolean isShowAllowed(boolean isHidden, boolean isSuppressed,
            boolean hasActionMode) {
        // An action mode keeps the bar shown whatever the other flags are; otherwise it shows only
        // when neither flag is set. Example: hidden=true, suppressed=false, hasActionMode=true
        // gives true; with hasActionMode=false it gives false.
        return hasActionMode || !(isHidden || isSuppressed);
    }

    /**
     * 设置标签是否嵌入到导航条中
     * 
     * @param embedded 是否嵌入
     */
    private void setHasEmbeddedTabs(boolean embedded) {
        // The tab container is attached to exactly one parent: the container when tabs are not
        // embedded, actionView when they are. The other side gets null so the view is never held
        // by both.
        hasEmbeddedTabs = embedded;
        if (!hasEmbeddedTabs) {
            actionView.setEmbeddedTabView(null);
            container.setTabContainer(tabContainer);
        } else {
            container.setTabContainer(null);
            actionView.setEmbeddedTabView(tabContainer);
        }

        // Tabs are visible only in NAVIGATION_MODE_TABS. If tabContainer is null, only the
        // collapsible flag below changes.
        boolean visible = h() == ActionBar.NAVIGATION_MODE_TABS;
        if (tabContainer != null) {
            if (visible) {
                tabContainer.setVisibility(View.VISIBLE);
            } else {
                tabContainer.setVisibility(View.GONE);
            }
        }
        // actionView is collapsible only for stacked tabs that are visible. Embedded tabs, or any
        // mode other than tabs, give false.
        actionView.setCollapsable(!hasEmbeddedTabs && visible);
    }

    /**
     * @param animate 是否需要展示动画
     */
    private void updateVisibility(boolean animate) {
        // Acts only when the computed visibility differs from showing, so repeated calls with
        // unchanged flags do nothing.
        if (isShowAllowed(hidden, suppressed, hasActionMode)) {
            if (!showing) {
                showing = true;
                g(animate);
            }
        } else {
            if (showing) {
                showing = false;
                h(animate);
            }
        }
    }

    @Override
    public View a() {
        // Returns whatever custom navigation view actionView holds, which is the view last passed
        // to a(View) or inflated by a(int).
        return actionView.getCustomNavigationView();
    }

    @Override
    public void a(int res) {
        // Inflated with the themed context and with actionView's layout params, but not attached.
        // a(View) attaches it.
        a(LayoutInflater.from(g()).inflate(res,
                actionView, false));
    }

    /**
     * 是否启用显示/隐藏动画，子类可重写
     * 
     * @see #h(boolean)
     * @see #g(boolean)
     */
    boolean k() {
        // Package-visible hook; ActionBarDelegateWithActionMode overrides it to turn animation off
        // while an action mode exists.
        return animationEnabled;
    }

    /**
     * 按掩码更新导航条的显示选项
     * 
     * @param addOptions 新的显示选项
     * @param mask 指示当前更新显示属性的掩码
     */
    public void a(int addOptions, int mask) {
        // Only the bits in mask change; the other bits keep their current values.
        int current = actionView.getDisplayOptions();
        // 如果掩码中带home as up，记录home as up操作被置用
        if ((mask & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            homeAsUpSet = true;
        }
        // Example: current = USE_LOGO|SHOW_HOME|SHOW_TITLE = 1+2+8 = 11, addOptions = 0, mask =
        // SHOW_HOME = 2 gives (11 & ~2) | (0 & 2) = 9, so only SHOW_HOME is cleared.
        actionView.setDisplayOptions((current & ~mask) | (addOptions & mask));
    }

    /**
     * 配置变化时更新标签的嵌入状态
     */
    public void a(Configuration config) {
        // Embedding is read again on each configuration change, so tabs can move between the
        // container and actionView, for example on rotation.
        android.support.v7.internal.view.a action = android.support.v7.internal.view.a.a(context);
        setHasEmbeddedTabs(action.d());
    }

    /**
     * 为当前导航条设置自定义视图
     */
    public void a(View view) {
        actionView.setCustomNavigationView(view);
    }

    /**
     * 设置当前导航条的标题
     * 
     * @param title 待设置的标题
     */
    public void a(CharSequence title) {
        actionView.setTitle(title);
    }

    @Override
    public void a(final boolean logoUse) {
        // Each boolean setter passes its single flag as the mask, so a true argument sets only
        // that bit and false clears only that bit.
        a(logoUse ? ActionBar.DISPLAY_USE_LOGO : 0, ActionBar.DISPLAY_USE_LOGO);
    }

    @Override
    public int b() {
        return actionView.getDisplayOptions();
    }

    @Override
    public void b(final boolean showHome) {
        a(showHome ? ActionBar.DISPLAY_SHOW_HOME : 0, ActionBar.DISPLAY_SHOW_HOME);
    }

    @Override
    public int c() {
        // Reports the container's height, not actionView's; before layout it is 0.
        return container.getHeight();
    }

    @Override
    public void c(boolean showHomeAsUp) {
        a(showHomeAsUp ? ActionBar.DISPLAY_HOME_AS_UP : 0, ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Override
    public void d() {
        // Does nothing when the bar is not hidden. suppressed or an active action mode can still
        // decide the result.
        if (hidden) {
            hidden = false;
            // updateVisibility(false) can still animate, because g and h OR animate with k().
            updateVisibility(false);
        }
    }

    @Override
    public void d(boolean showCustom) {
        a(showCustom ? ActionBar.DISPLAY_SHOW_CUSTOM : 0, ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    public void e() {
        // Sets hidden only once; a second call does nothing. An active action mode keeps the bar
        // shown anyway.
        if (!hidden) {
            hidden = true;
            updateVisibility(false);
        }
    }

    @Override
    public void e(boolean enabled) {
        actionView.setHomeButtonEnabled(enabled);
    }

    /**
     * 设置该导航条是否启动动画效果
     * 
     * @param enabled 是否启动动画效果
     */
    public void f(final boolean enabled) {
        // Turning animation off also stops any slide already running, so neither bar is left
        // halfway through.
        animationEnabled = enabled;
        // 若不显示动画，则取消当前的动画
        if (!enabled) {
            topBar.clearAnimation();
            if (splitBar != null) {
                splitBar.clearAnimation();
            }
        }
    }

    @Override
    public boolean f() {
        // Returns the cached rule result, not the real view visibility. If g or h was called
        // directly, the two can differ.
        return showing;
    }

    @Override
    public Context g() {
        if (themedContext == null) {
            TypedValue outValue = new TypedValue();
            Resources.Theme currentTheme = context.getTheme();
            // Looks up actionBarWidgetTheme in the context's theme, following references to get a
            // resource id.
            currentTheme.resolveAttribute(android.support.v7.b.c.actionBarWidgetTheme, outValue,
                    true);
            final int targetThemeRes = outValue.resourceId;

            // A resourceId of 0 means there is no usable theme resource, so the plain context is
            // used and no wrapper is made.
            if (targetThemeRes != 0) {
                themedContext = new ContextThemeWrapper(context,
                        targetThemeRes);
            } else {
                themedContext = context;
            }
        }
        return themedContext;
    }

    /**
     * 显示该导航条，若{@link #k()}返回为true或animate为true
     * ，则显示动画
     */
    public void g(boolean animate) {
        // A slide still running from an earlier call is stopped first, so the visibility check
        // below sees a settled view.
        topBar.clearAnimation();
        // Nothing happens when topBar is already visible. splitBar is changed only inside this
        // branch, so it follows topBar's state.
        if (topBar.getVisibility() != View.VISIBLE) {
            // Animates when either the argument or k() asks for it.
            boolean anim = k() || animate;
            if (anim) {
                Animation animation = AnimationUtils.loadAnimation(context,
                        android.support.v7.b.b.abc_slide_in_top);
                topBar.startAnimation(animation);
            }
            topBar.setVisibility(View.VISIBLE);
            // splitBar is checked on its own, because it may be absent or may already be visible.
            if (splitBar != null
                    && splitBar.getVisibility() != View.VISIBLE) {
                if (anim) {
                    Animation animation = AnimationUtils.loadAnimation(context,
                            android.support.v7.b.b.abc_slide_in_bottom);
                    splitBar.startAnimation(animation);
                }
                splitBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 返回当前的导航模式
     */
    public int h() {
        // Read from actionView each time; setHasEmbeddedTabs uses it to decide whether tabs show.
        return actionView.getNavigationMode();
    }

    /**
     * 隐藏当前导航条，若{@link #k()}返回为true或animate为true
     * ，则显示动画
     */
    public void h(boolean animate) {
        // Mirror of g(boolean): stop any running slide, then slide out and set GONE, but only if
        // topBar is not already GONE.
        topBar.clearAnimation();
        if (topBar.getVisibility() != View.GONE) {
            boolean anim = k() || animate;
            if (anim) {
                Animation animation = AnimationUtils.loadAnimation(context,
                        android.support.v7.b.b.abc_slide_out_top);
                topBar.startAnimation(animation);
            }
            topBar.setVisibility(View.GONE);
            // splitBar slides out downward and topBar upward, matching the directions used when
            // showing.
            if (splitBar != null
                    && splitBar.getVisibility() != View.GONE) {
                if (anim) {
                    Animation animation = AnimationUtils.loadAnimation(context,
                            android.support.v7.b.b.abc_slide_out_bottom);
                    splitBar.startAnimation(animation);
                }
                splitBar.setVisibility(View.GONE);
            }
        }
    }

    /*---- 操作模式开始/结束 ----*/

    /* package */void i() {
        // Called when an action mode is created. It shows the bar even if hidden or suppressed is
        // set.
        if (!hasActionMode) {
            hasActionMode = true;
            updateVisibility(false);
        }
    }

    /* package */void j() {
        // Called when the mode ends. The bar goes back to the state that hidden and suppressed
        // give.
        if (hasActionMode) {
            hasActionMode = false;
            updateVisibility(false);
        }
    }

}
