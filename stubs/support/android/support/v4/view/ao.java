/*
 * Stand-in for the obfuscated Android support library's pager adapter (v4 PagerAdapter).
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class ao {

    /** The number of pages. */
    public abstract int a();

    /** Puts the page at the index into the container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** Takes the page at the index with the given key out of the container. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Whether the view is the page of the key. */
    public abstract boolean a(View view, Object object);
}
