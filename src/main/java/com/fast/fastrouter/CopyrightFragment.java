/*
 * Shows the app version and two contact rows. It inflates fragment_copyright and binds the views:
 * the version text comes from AppUtils.getVersionName, the service phone row uses
 * DialClickListener and the website row uses WebsiteClickListener. Both listeners hold this
 * fragment and use it when clicked.
 */
package com.fast.fastrouter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fast.fastrouter.login.AppUtils;

/**
 * 显示版权及客服电话
 */
public class CopyrightFragment extends Fragment {

    /** 初始化各视图 */
    private void bindViews(View v) {
        TextView versionTextView = (TextView) v
                .findViewById(R.id.copyright_textView_version);
        // The version text is set once, when the view is created.
        versionTextView.setText(AppUtils.getVersionName(c()));

        v.findViewById(R.id.copyright_relative_service_tel)
                .setOnClickListener(new DialClickListener(this));
        v.findViewById(R.id.copyright_relative_official_website)
                .setOnClickListener(new WebsiteClickListener(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with the container's layout params but not attached; the view is returned to
        // the caller instead.
        View contentView = inflater.inflate(R.layout.fragment_copyright, container, false);

        bindViews(contentView);

        return contentView;
    }

}
