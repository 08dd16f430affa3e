/*
 * A lazily created single instance whose startActivity launches the intent and, for an Activity
 * context only, replaces the transition with a slide from the left.
 */
package com.tortavia.wysy99.slidedemo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts screens with a slide transition. */
public class IntentUtils {

    private static IntentUtils instance;

    public static IntentUtils getInstance() {
        if (instance == null) {
            instance = new IntentUtils();
        }
        return instance;
    }

    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
        // Must follow startActivity to affect that launch.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
