/*
 * Builds a dialog from a fixed layout in which the title, message, positive button and the divider
 * between buttons start hidden and the negative button reads Cancel. Each setter fills in its
 * text, makes its part visible and returns this for chaining; the resource variants resolve the
 * string first. show runs updateLayout just before display, so the final layout depends on which
 * setters were called before it.
 */
package com.fast.fastrouter.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fast.fastrouter.R;

@SuppressWarnings({"unused", "UnusedReturnValue", "WeakerAccess"})
public class AlertDialog extends Dialog {
    private final Context context;

    public AlertDialog(Context context) {
        super(context, R.style.DialogStyleTp);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        this.setContentView(R.layout.view_alert_dialog_tp);

        this.setCanceledOnTouchOutside(false);
        this.findViewById(R.id.alert_dialog_title).setVisibility(View.GONE);
        this.findViewById(R.id.alert_dialog_message).setVisibility(View.GONE);
        this.findViewById(R.id.alert_dialog_button_positive).setVisibility(View.GONE);
        this.findViewById(R.id.alert_dialog_partition_middle).setVisibility(View.GONE);
        ((Button) this.findViewById(R.id.alert_dialog_button_negative)).setText("Cancel");
    }

    // With a positive button shown, the middle divider appears; otherwise the negative button gets
    // the single-button background. This runs only from show, so setters called after show are not
    // laid out again.
    private void updateLayout() {
        if (this.findViewById(R.id.alert_dialog_button_positive).getVisibility() == View.VISIBLE) {
            this.findViewById(R.id.alert_dialog_partition_middle).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.alert_dialog_button_negative).setBackgroundResource(R.drawable.selector_alert_dialog_single);
        }

        // Without a title the message is centred.
        if (this.findViewById(R.id.alert_dialog_title).getVisibility() == View.GONE) {
            ((TextView) this.findViewById(R.id.alert_dialog_message)).setGravity(Gravity.CENTER);
        }
    }

    // Making the title visible also stops updateLayout from centring the message.
    public AlertDialog setTitleText(String title) {
        TextView view = (TextView) this.findViewById(R.id.alert_dialog_title);
        view.setText(title);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setTitleRes(int resId) {
        this.setTitleText(this.context.getString(resId));
        return this;
    }

    public AlertDialog setMessageRes(int resId) {
        this.setMessageText(this.context.getString(resId));
        return this;
    }

    public AlertDialog setMessageText(String message) {
        TextView view = (TextView) this.findViewById(R.id.alert_dialog_message);
        view.setText(message);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    // The click dismisses the dialog, then passes BUTTON_POSITIVE to the listener.
    public AlertDialog setPositiveButton(String text, OnClickListener listener) {
        Button button = (Button) this.findViewById(R.id.alert_dialog_button_positive);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new PositiveButtonListener(this, listener));
        return this;
    }

    // The negative button is always visible, so this changes only its text and listener.
    public AlertDialog setNegativeButton(String text, OnClickListener listener) {
        Button button = (Button) this.findViewById(R.id.alert_dialog_button_negative);
        button.setText(text);
        button.setOnClickListener(new NegativeButtonListener(this, listener));
        return this;
    }

    public AlertDialog setPositiveRes(int resId, OnClickListener listener) {
        this.setPositiveButton(this.context.getString(resId), listener);
        return this;
    }

    public AlertDialog setNegativeRes(int resId, OnClickListener listener) {
        this.setNegativeButton(this.context.getString(resId), listener);
        return this;
    }

    // Both setTitle overrides route through setTitleText, so the layout's title view is filled and
    // the superclass title is not set.
    @Override
    public void setTitle(int resId) {
        this.setTitleText(this.context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.setTitleText(title.toString());
    }

    @Override
    public void show() {
        this.updateLayout();
        super.show();
    }
}
