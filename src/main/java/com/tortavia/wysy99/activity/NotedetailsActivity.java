/*
 * Renders one Note from the starting intent and decides where back leads. onCreate fills the text
 * views, a relative time and a logo, then adds one full-width ImageView per picture address. Both
 * the title bar's back view and the hardware back key go through goBack, which may reopen the
 * category list with the values it was given before finishing.
 */
package com.tortavia.wysy99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseActivity;
import com.tortavia.wysy99.bean.Note;
import com.tortavia.wysy99.common.TimeUtil;

/** Details of the "notekey" note; back from a category list ("jump_id" "3") reopens that list. */
public class NotedetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notedetails);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.screens_notedetails);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Note arrives as a Serializable extra. Its ontime is read as a decimal string and
        // multiplied by 1000 before TimeUtil formats it, so "1500000000" becomes 1500000000000; it
        // must hold digits for Long.parseLong to accept it.
        Note note = (Note) getIntent().getSerializableExtra("notekey");
        ((TextView) findViewById(R.id.note_title)).setText(note.getTitle());
        ((TextView) findViewById(R.id.note_content)).setText(note.getContent());
        ((TextView) findViewById(R.id.note_username)).setText(note.getUsername());
        ((TextView) findViewById(R.id.note_time)).setText(TimeUtil.getMixTimeFromTimestamp(Long.parseLong(note.getOntime()) * 1000, 172800L, null));
        ((TextView) findViewById(R.id.note_zan)).setText(getString(R.string.screens_zan, note.getZan()));
        Glide.with(this).load(note.getLogo()).placeholder(R.drawable.loding).into((ImageView) findViewById(R.id.note_logo));

        LinearLayout images = (LinearLayout) findViewById(R.id.note_images);
        // Each address gets its own view, and adjustViewBounds with a wrap-content height lets the
        // view take the picture's proportions once Glide fills it; an empty array adds nothing.
        for (String image : note.getImages()) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            images.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(image).placeholder(R.drawable.loding).into(imageView);
        }
    }

    private void goBack() {
        Intent intent = getIntent();
        // Comparing from the literal side means a missing jump_id just skips the relaunch. For "3"
        // the list gets back its sortid and headtitle, and backposition returns as findposition, 0
        // if absent.
        if ("3".equals(intent.getStringExtra("jump_id"))) {
            startActivity(new Intent(this, SortActivty.class)
                    .putExtra("sortid", intent.getStringExtra("sortid"))
                    .putExtra("headtitle", intent.getStringExtra("headtitle"))
                    .putExtra("findposition", intent.getIntExtra("backposition", 0)));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling from also running, so the key goes
        // through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
