/*
 * Connects a web login page shown in a WebView with the app. It injects JavaScript helper
 * functions that navigate to marker URLs, then recognises those URLs when they come back.
 * injectScripts defines the page functions, handleUrl acts on the first marker prefix it finds in
 * a URL, and autoFillPassword replays the stored password into the login form. The password and an
 * auto-login flag live in default SharedPreferences under keys prefixed with
 * AppUtils.getMacAddress(context), so each such value gets its own entries. reloadPending is
 * shared with ReloadTask and forces the next injectScripts call to run.
 */
package com.fast.fastrouter.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.fast.fastrouter.R;

public class AutoLoginHelper {
    private final SharedPreferences prefs;
    private final Context context;
    private final String passwordKey = "autoLoginPassword";
    private final String settedKey = "autoLoginSetted";
    /**
     * Marker prefixes are read once from string resources. Each is embedded in a generated page
     * function and tested with contains by a handle method.
     */
    private final String pwdPrefix;
    private final String logoutPrefix;
    private final String homePrefix;
    private final String titlePrefix;
    private final String noTitlePrefix;
    private final String resetPrefix;
    private final String domain;
    private final String reloadPrefix;

    private AutoLoginListener listener;

    /**
     * Set by handleLogoutUrl and by ReloadTask, and read and cleared by injectScripts; it is
     * package-private so ReloadTask can set it.
     */
    boolean reloadPending;

    public AutoLoginHelper(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        pwdPrefix = context.getString(R.string.js_get_pwd);
        logoutPrefix = context.getString(R.string.js_log_out);
        homePrefix = context.getString(R.string.js_home_page);
        titlePrefix = context.getString(R.string.js_has_title);
        noTitlePrefix = context.getString(R.string.js_no_title);
        resetPrefix = context.getString(R.string.js_reset);
        reloadPrefix = context.getString(R.string.js_reload_page);
        domain = "gateway-setup.example";
    }

    /**
     * Runs the page's own logout() and then drops the stored flag and password; with a null
     * WebView nothing is cleared.
     */
    public void logout(WebView web) {
        if (web == null) return;
        web.loadUrl("javascript:logout();");
        setAutoLoginSetted(false);
        clearPassword();
    }

    /**
     * Joins the scripts with spaces and appends them to the page head as a new script element. The
     * joined text sits inside a double-quoted JavaScript string, so the generated scripts use only
     * single quotes.
     */
    private void runScript(WebView web, String... scripts) {
        if (web == null || scripts == null) return;
        String codes = "";
        for (String s : scripts) {
            codes += s + " ";
        }
        web.loadUrl("javascript:" +
                "var script = document.createElement('script');"
                + "script.type = 'text/javascript';" + "script.text = \""
                + codes + "\";"
                + " document.getElementsByTagName('head')[0].appendChild(script);");
    }

    /**
     * Does nothing unless should is true or a reload is pending. The helper functions are defined
     * first, then phoneClickLogin. When isHoneycombOrLater is false, auto-login is set and no
     * reload is pending, phoneClickLogin is defined only after a 4000 ms delay in the page.
     * reloadPending is cleared last, after every branch has read it.
     */
    public void injectScripts(WebView web, boolean should) {
        if (!should && !reloadPending) return;

        runScript(web, homeScript(), logoutScript(), titleBarScript(), noTitleBarScript(), resetScript());

        if (AppUtils.isHoneycombOrLater()) {
            runScript(web, phoneLoginScript());
        } else {
            if (isAutoLoginSetted() && !reloadPending) {
                web.loadUrl("javascript:" +
                        "setTimeout(function(){" +
                        "var script = document.createElement('script');"
                        + "script.type = 'text/javascript';" + "script.text = \""
                        + phoneLoginScript() + "\";"
                        + " document.getElementsByTagName('head')[0].appendChild(script);}, 4000);");
            } else {
                runScript(web, phoneLoginScript());
            }
        }

        reloadPending = false;
    }

    public void setListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    public boolean isAutoLoginSetted() {
        return prefs.getBoolean(AppUtils.getMacAddress(context) + settedKey, false);
    }

    private boolean handleDomainUrl(String url, Activity activity) {
        if (url.replace("/", "").endsWith(domain)) {
            AppUtils.openUrl(activity, url);
            return true;
        }
        return false;
    }

    /**
     * Stops at the first handler that returns true, so a URL holding two markers is handled only
     * by the earlier one. Handlers return true on a match even without a listener, so the URL
     * still counts as handled. The domain check runs only after every marker has failed.
     */
    public boolean handleUrl(String url, Activity activity, WebView web) {
        return handlePasswordUrl(url, web)
                || handleHomeUrl(url, web)
                || handleReloadUrl(url)
                || handleTitleBarUrl(url)
                || handleNoTitleUrl(url)
                || handleLogoutUrl(url)
                || handleResetUrl(url)
                || handleDomainUrl(url, activity);
    }

    /**
     * Acts only when is204 is true and auto-login is set. After 2000 ms the page fills lgPwd with
     * the stored password and clicks loginSub; escaping keeps the password inside its
     * single-quoted literal.
     */
    public void autoFillPassword(WebView web, boolean is204) {
        if (!is204) return;

        if (isAutoLoginSetted()) {
            web.loadUrl("javascript:setTimeout(function(){" +
                    "document.getElementById('lgPwd').value='" + escapeJsString(loadPassword()) + "';" +
                    " document.getElementById('loginSub').click();" +
                    " }, 2000);");
        }
    }

    private void savePassword(String pwd) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(AppUtils.getMacAddress(context) + passwordKey, pwd);
        edt.commit();
    }

    private void setAutoLoginSetted(boolean setted) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(AppUtils.getMacAddress(context) + settedKey, setted);
        edt.commit();
    }

    /**
     * The password is whatever follows the prefix with every slash removed, so pwdPrefix + "ab/c"
     * stores "abc". When isHoneycombOrLater is false, a ReloadTask runs 2000 ms later and marks a
     * reload as pending.
     */
    private boolean handlePasswordUrl(String url, WebView web) {
        if (url.contains(pwdPrefix)) {
            url = url.replace(pwdPrefix, "");
            url = url.replace("/", "");
            savePassword(url);
            setAutoLoginSetted(true);
            if (!AppUtils.isHoneycombOrLater() && web != null) {
                web.postDelayed(new ReloadTask(this, web), 2 * 1000);
            }
            return true;
        }
        return false;
    }

    private String loadPassword() {
        return prefs.getString(AppUtils.getMacAddress(context) + passwordKey, "");
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Sets reloadPending so the next injectScripts call runs even when its should argument is
     * false.
     */
    private boolean handleLogoutUrl(String url) {
        if (url.contains(logoutPrefix)) {
            setAutoLoginSetted(false);
            clearPassword();
            reloadPending = true;
            return true;
        }
        return false;
    }

    private boolean handleHomeUrl(String url, WebView web) {
        if (url.contains(homePrefix)) {
            if (listener != null) {
                listener.goHome();
                listener.setTitleBarVisible(true);
            }

            return true;
        }
        return false;
    }

    private void clearPassword() {
        SharedPreferences.Editor edt = prefs.edit();
        edt.remove(AppUtils.getMacAddress(context) + passwordKey);
        edt.commit();
    }

    private boolean handleTitleBarUrl(String url) {
        if (url.contains(titlePrefix)) {
            if (listener != null) {
                listener.setTitleBarVisible(true);
            }
            return true;
        }
        return false;
    }

    private String phoneLoginScript() {
        return "function phoneClickLogin(pwd) {document.location = '"
                + pwdPrefix + "' + pwd;}";
    }

    private boolean handleNoTitleUrl(String url) {
        if (url.contains(noTitlePrefix)) {
            if (listener != null) {
                listener.setTitleBarVisible(false);
            }
            return true;
        }
        return false;
    }

    private String logoutScript() {
        return "function phoneClickLogout() {setTimeout(function(){document.location = '"
                + logoutPrefix + "';}, 1000);}";

    }

    /**
     * The number after the prefix, with slashes removed, becomes the timeout, and 25 is kept if it
     * does not parse. For example, resetPrefix + "40" gives 40 and resetPrefix + "x" gives 25.
     */
    private boolean handleResetUrl(String url) {
        if (url.contains(resetPrefix)) {
            int timeout = 25;
            try {
                timeout = Integer.parseInt(url.replace(resetPrefix, "").replace("/", ""));
            } catch (Exception e) {
            }
            if (listener != null) {
                listener.setResetTimeout(timeout);
            }
            return true;
        }
        return false;
    }

    private String homeScript() {
        return "function phoneIsHomePage() {document.location = '" + homePrefix + "';}";
    }

    private boolean handleReloadUrl(String url) {
        if (url.contains(reloadPrefix)) {
            if (listener != null) {
                listener.reloadPage();
            }
            return true;
        }
        return false;
    }

    private String titleBarScript() {
        return "function phoneHasTitleBar() {document.location = '"
                + titlePrefix + "';}";
    }

    private String noTitleBarScript() {
        return "function phoneNoTitleBar() {document.location = '"
                + noTitlePrefix + "';}";
    }

    private String resetScript() {
        return "function phoneReset(timeout) {document.location = '" + resetPrefix + "' + timeout;}";
    }


}
