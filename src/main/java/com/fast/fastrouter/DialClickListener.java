/*
 * Opens the dialer with the service phone number from the string resource already filled in. The
 * number's spaces are removed before it becomes a tel: URI.
 */
package com.fast.fastrouter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 客服电话具体的拨打电话实现 */
class DialClickListener implements View.OnClickListener {

    final CopyrightFragment fragment;

    DialClickListener(CopyrightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Spaces are removed so the URI has only the digits; for example "12 34" becomes tel:1234.
        Uri uri = Uri.parse("tel:"
                + fragment.a(R.string.copyright_service_tel).replace(" ", ""));
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Any Throwable is caught and dropped, including a missing dialer. The slide transition is
        // then skipped, because it comes after the call that threw.
        try {
            fragment.a(intent);
            fragment.c().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Throwable e) {
        }
    }

}
