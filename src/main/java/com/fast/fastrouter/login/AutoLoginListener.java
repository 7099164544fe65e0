/*
 * Callbacks AutoLoginHelper makes when the page navigates to a home, title-bar, reset or reload
 * marker.
 */
package com.fast.fastrouter.login;

public interface AutoLoginListener {
    void goHome();

    void setTitleBarVisible(boolean visible);

    void setResetTimeout(int timeout);

    void reloadPage();
}
