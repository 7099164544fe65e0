/*
 * Each click reads the official website string through the fragment and passes it, with
 * fragment.c(), to AppUtils.openUrl.
 */
package com.fast.fastrouter;

import android.view.View;

import com.fast.fastrouter.login.AppUtils;

class WebsiteClickListener implements View.OnClickListener {

    final CopyrightFragment fragment;

    WebsiteClickListener(CopyrightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.a(R.string.copyright_official_website);
        AppUtils.openUrl(fragment.c(), url);
    }

}
