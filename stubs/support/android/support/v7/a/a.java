/*
 * Stand-in for the obfuscated Android support library's ActionBar (v7 appcompat): the members that
 * the project's delegates n and q override.
 */
package android.support.v7.a;

import android.content.Context;
import android.view.View;

public abstract class a {

    /** The custom view. */
    public abstract View a();

    /** Inflates and sets the custom view. */
    public abstract void a(int resId);

    /** Use the logo. */
    public abstract void a(boolean useLogo);

    /** The display options. */
    public abstract int b();

    /** Show home. */
    public abstract void b(boolean showHome);

    /** The height. */
    public abstract int c();

    /** Home as up. */
    public abstract void c(boolean showHomeAsUp);

    /** Show. */
    public abstract void d();

    /** Show the custom view. */
    public abstract void d(boolean showCustom);

    /** Hide. */
    public abstract void e();

    /** Enable the home button. */
    public abstract void e(boolean enabled);

    /** Whether it shows. */
    public abstract boolean f();

    /** The themed context. */
    public abstract Context g();
}
