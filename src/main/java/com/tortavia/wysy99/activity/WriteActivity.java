/*
 * Shows just the shared title bar layout under the screens_write title and finishes on back; as a
 * plain Activity it reads none of the BaseActivity request parameters.
 */
package com.tortavia.wysy99.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortavia.wysy99.R;

/** The 写笔记 screen (MyFragment's addr): a title bar with back. */
public class WriteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_title_bar);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.screens_write);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
