/*
 * Fluent wrapper over a Dialog. builder() must run first, since it inflates dialog_alert and fills
 * the view fields that every setter and show() use; calling them earlier throws
 * NullPointerException. Each button setter makes its button visible and wires a click that runs
 * the caller's listener, then dismisses the dialog.
 */
package com.tortavia.wysy99.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortavia.wysy99.R;

/** A confirm dialog with a title, a message and two buttons that run their listener and close it. */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns this, so calls chain: new
     * AlertDialog(ctx).builder().setTitle(t).setNegativeButton(n, l).show().
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        txtTitle = (TextView) view.findViewById(R.id.dialog_title);
        txtMsg = (TextView) view.findViewById(R.id.dialog_msg);
        btnNeg = (Button) view.findViewById(R.id.dialog_neg);
        btnPos = (Button) view.findViewById(R.id.dialog_pos);
        // A new Dialog on each call, so a second builder() replaces the first dialog and its
        // views.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    /**
     * The listener must not be null, because the click calls it without a check.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first; if it throws, dismiss is never reached and the
                // dialog stays open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
