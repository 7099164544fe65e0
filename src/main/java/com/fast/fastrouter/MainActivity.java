/*
 * Main screen. onCreate sets the layout and a custom bar whose overflow button opens a popup menu,
 * starts the splash task unless the screen came from the guide, and puts RouterWebFragment into
 * fragment_container. The popup's items lead to checkUpdate, confirmLogoff, openAbout and
 * confirmExit, each guarded by isFinishing where a dialog is shown. Back takes a double press
 * within two seconds unless the splash cover is visible. onDestroy dismisses the popup and cancels
 * the task.
 */
package com.fast.fastrouter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.a.a;
import android.support.v7.a.f;
import android.widget.Toast;

import com.fast.fastrouter.login.UpdateChecker;
import com.fast.fastrouter.popup.AlertDialog;
import com.fast.fastrouter.popup.MessageProgressDialog;
import com.fast.fastrouter.popup.OverflowPopupWindow;

/**
 * 主界面
 */
public class MainActivity extends f {

    /**
     * Null when the screen came from the guide; onBackPressed and onDestroy both check for that.
     */
    public SplashCoverTask loadTask;

    /**
     * Created on the first showOverflow call and reused after that; onDestroy dismisses it and
     * sets it back to null.
     */
    private OverflowPopupWindow overflowMenu;

    /**
     * Starts at 0, so the first back press always shows the toast, because any current time is
     * more than 2000 ms past 0.
     */
    private long lastBackPressTime = 0;

    /** 创建更新检查进度条 */
    private MessageProgressDialog createUpdateDialog(UpdateChecker checker) {
        MessageProgressDialog dialog = new MessageProgressDialog(this)
                .setMessage(R.string.update_progress_dialog_message);
        // Touching outside cancels the dialog, and the cancel listener receives the same checker
        // the dialog was built with.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DownloadCancelListener(this, checker));
        return dialog;
    }

    /** 初始化标题栏 */
    private void initActionBar() {
        setContentView(R.layout.activity_main);

        a bar = f();
        bar.d(true);
        bar.a(false);
        bar.b(false);

        bar.a(R.layout.actionbar_main);
        bar.a().findViewById(R.id.actionbar_overflow)
                .setOnClickListener(new MainActivityClickListener(this));
    }

    /** 显示文本Fragment */
    private void showFragment() {
        // Uses b() rather than the a() that AboutActivity uses, with tag routerWeb, on every
        // onCreate.
        e().a().b(R.id.fragment_container, new RouterWebFragment(), "routerWeb").a();
    }

    /*---------------*/

    final void checkUpdate() {
        // The checker and dialog are built before the isFinishing check, so the check only decides
        // whether they are shown and started.
        UpdateChecker checker = new UpdateChecker();
        MessageProgressDialog dialog = createUpdateDialog(checker);

        if (!isFinishing()) {
            dialog.show();

            // The listener gets the dialog so it can act on it when the result comes back; check
            // runs only after the dialog is shown.
            checker.setListener(new UpdateResultHandler(this, dialog)).check(this);
        }
    }

    final void confirmLogoff() {
        // The positive button runs LogoffListener; a null negative listener just closes the
        // dialog.
        AlertDialog dialog = new AlertDialog(this)
                .setTitleRes(R.string.logoff_dialog_message)
                .setPositiveRes(R.string.logoff_dialog_positive,
                        new LogoffListener(this))
                .setNegativeRes(R.string.logoff_dialog_negative, null);
        dialog.setCancelable(true);

        if (!isFinishing()) {
            dialog.show();
        }

    }

    final void openAbout() {
        startActivity(new Intent(MainActivity.this, AboutActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    final void confirmExit() {
        // Reuses the logoff positive and negative labels; only the title and the ExitListener
        // differ.
        AlertDialog dialog = new AlertDialog(this)
                .setTitleRes(R.string.ensure_exit)
                .setPositiveRes(R.string.logoff_dialog_positive,
                        new ExitListener(this))
                .setNegativeRes(R.string.logoff_dialog_negative, null);
        dialog.setCancelable(true);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /** 显示右上角功能弹窗 */
    final void showOverflow() {
        // The four items share one OverflowMenuListener, so it must tell them apart by the clicked
        // view.
        if (overflowMenu == null) {
            OverflowMenuListener menuListener = new OverflowMenuListener(this);
            overflowMenu = new OverflowPopupWindow(this,
                    R.layout.view_overflow_tp);
            overflowMenu.setItemClickListener(R.id.overflow_textView_app_update,
                    menuListener);
            overflowMenu.setItemClickListener(R.id.overflow_textView_log_off,
                    menuListener);
            overflowMenu.setItemClickListener(R.id.overflow_textView_about,
                    menuListener);
            overflowMenu.setItemClickListener(R.id.overflow_textView_exit,
                    menuListener);
        }
        // Shown again on each call, whether the popup was just created or reused.
        overflowMenu.showAtTopRight();
    }

    /*------------*/

    /** 启动任务 */
    private void startMainTask() {
        // Set only by GuideFragment.enterMain; an ordinary launch has no extra and gets false.
        boolean isEntryMain = getIntent().getBooleanExtra(
                "enterMainFromGuide", false);
        if (!isEntryMain) {
            loadTask = new SplashCoverTask(this, this);
            // Starts the task with an empty argument array.
            loadTask.executeTask((Object[]) new Void[0]);
        }
    }

    @Override
    public void onBackPressed() {
        // While the splash cover is visible, one press leaves at once, without the double-press
        // check.
        if (loadTask != null && loadTask.isCoverVisible()) {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else {
            long cur = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast and records 10000; a press at 11500 is
            // 1500 ms later, so the screen exits; a press at 12500 is 2500 ms later, so the toast
            // shows again and the time is reset.
            if (cur - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.double_back_exit,
                        Toast.LENGTH_SHORT).show();
                // The time is read again rather than reusing cur; the window starts from the
                // moment the toast is shown.
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        startMainTask();
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消更新检测
        new UpdateChecker().cancel();
        // 关闭overflow menu
        if (overflowMenu != null) {
            // The popup is dismissed and the field cleared, so the destroyed activity keeps no
            // reference to the shown window.
            overflowMenu.dismiss();
            overflowMenu = null;
        }
        // 关闭任务
        if (loadTask != null) {
            // Passes true to cancel and then drops the reference.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

}
