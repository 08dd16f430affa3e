/*
 * Builds, without showing, a title-less Dialog around the dialog_loading layout with the given
 * message; the caller shows and dismisses it.
 */
package com.tortavia.wysy99.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortavia.wysy99.R;

/** A dialog with a spinner and a text, shown while something loads. */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView text = (TextView) view.findViewById(R.id.loading_text);
        text.setText(msg);
        Dialog dialog = new Dialog(context);
        // Must run before setContentView, since the platform throws if a window feature is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }
}
