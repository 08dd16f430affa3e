/*
 * Shows the registration-success layout; its only logic is inflating activity_succeed_register
 * when created.
 */
package com.tortavia.wysy99.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tortavia.wysy99.R;

public class RegisterSucceedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succeed_register);
    }
}
