/*
 * Stand-in for the obfuscated Android support library's page change listener (v4 ViewPager).
 */
package android.support.v4.view;

public interface bx {

    /** A page scrolled. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** A page was selected. */
    void a_(int position);

    /** The scroll state changed. */
    void b(int state);
}
