/*
 * Builds a cancelable, themed progress dialog whose message text starts hidden. The constructor
 * inflates the layout. Either setMessage call fills the text view, makes it visible and returns
 * the dialog so calls can be chained.
 */
package com.fast.fastrouter.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fast.fastrouter.R;

/**
 * Themed progress dialog with only message text view.
 *
 * @link R.layout.view_progress_dialog_tp
 */

public class MessageProgressDialog extends Dialog {


    private final Context context;

    public MessageProgressDialog(Context context) {
        super(context, R.style.DialogStyleTp);
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_progress_dialog_tp);
        setCancelable(true);
        // The message view stays gone until a message is set, so a dialog without one takes no
        // space for the text.
        findViewById(R.id.progress_dialog_message).setVisibility(View.GONE);
    }

    public MessageProgressDialog setMessage(int resId) {
        // Resolves the resource with the constructor's context and passes the string to the String
        // overload.
        setMessage(context.getString(resId));
        return this;
    }

    public MessageProgressDialog setMessage(String message) {
        final TextView msg = (TextView) findViewById(R.id.progress_dialog_message);
        msg.setText(message);
        msg.setVisibility(View.VISIBLE);
        return this;
    }

}
