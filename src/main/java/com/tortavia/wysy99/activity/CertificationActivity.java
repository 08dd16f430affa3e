/*
 * Fills a read-only real-name screen from a RealInfo object carried in the starting intent, then
 * hands off to the web page screen. onCreate sets the layout and title and wires back to finish.
 * It copies three RealInfo fields into format strings and has Glide load three pictures. The
 * button's listener reads "url" from this screen's own intent when tapped and forwards it to
 * WebActivity, which loads it.
 */
package com.tortavia.wysy99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseActivity;
import com.tortavia.wysy99.bean.RealInfo;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;

/** Shows the "realInfo" of the real-name check; its button opens the "url" page. */
public class CertificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.screens_certification);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // RealInfo travels as a Serializable extra and is read only after setContentView, so the
        // views it fills already exist.
        RealInfo info = (RealInfo) getIntent().getSerializableExtra("realInfo");
        ((TextView) findViewById(R.id.cert_name)).setText(getString(R.string.screens_cert_name, info.getName()));
        ((TextView) findViewById(R.id.cert_sfz)).setText(getString(R.string.screens_cert_sfz, info.getSfz()));
        ((TextView) findViewById(R.id.cert_status)).setText(getString(R.string.screens_cert_status, info.getDstatus()));
        // Each picture shows the loding drawable until Glide has fetched its address; the three
        // loads run independently of each other.
        Glide.with(this).load(info.getPic_up()).placeholder(R.drawable.loding).into((ImageView) findViewById(R.id.cert_pic_up));
        Glide.with(this).load(info.getPic_down()).placeholder(R.drawable.loding).into((ImageView) findViewById(R.id.cert_pic_down));
        Glide.with(this).load(info.getPic_hold()).placeholder(R.drawable.loding).into((ImageView) findViewById(R.id.cert_pic_hold));

        findViewById(R.id.cert_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class).putExtra("url", getIntent().getStringExtra("url"));
                IntentUtils.getInstance().startActivity(mContext, intent);
            }
        });
    }
}
