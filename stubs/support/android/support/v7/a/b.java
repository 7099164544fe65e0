/*
 * Stand-in for the obfuscated Android support library's action bar callback (v7 appcompat), which
 * ActionBarActivity implements and hands to its action bar.
 */
package android.support.v7.a;

public interface b {
}
