/*
 * Stand-in for the support library's attrs (v7 appcompat R.attr): the platform's own attr.
 */
package android.support.v7.b;

public final class c {
    public static final int actionBarWidgetTheme = android.R.attr.actionBarWidgetTheme;
}
