/*
 * Local asset pages shown in place of router content; RouterWebViewClient calls isErrorUrl on each
 * page start to set the fragment's error flag.
 */
package com.fast.fastrouter;

enum ErrorPage
{
    WIFI_CLOSE("file:///android_asset/error-web/wifiClose.html"), LOCAL_ERROR(
            "file:///android_asset/error-web/localError.html");

    private final String url;

    private ErrorPage(String url)
    {
        this.url = url;
    }

    public static boolean isErrorUrl(String url)
    {
        boolean isErrorUrl = false;

        for (ErrorPage errorPage : ErrorPage.values()) {
            // Exact string match only; a null url gives false.
            if (errorPage.getUrl().equals(url)) {
                isErrorUrl = true;
                break;
            }
        }

        return isErrorUrl;
    }

    public String getUrl()
    {
        return url;
    }
}
