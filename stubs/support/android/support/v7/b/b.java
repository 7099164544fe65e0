/*
 * Stand-in for the support library's anim resources (v7 appcompat R.anim), kept in this app's res.
 */
package android.support.v7.b;

import com.fast.fastrouter.R;

public final class b {
    public static final int abc_slide_in_top = R.anim.abc_slide_in_top;
    public static final int abc_slide_in_bottom = R.anim.abc_slide_in_bottom;
    public static final int abc_slide_out_top = R.anim.abc_slide_out_top;
    public static final int abc_slide_out_bottom = R.anim.abc_slide_out_bottom;
}
