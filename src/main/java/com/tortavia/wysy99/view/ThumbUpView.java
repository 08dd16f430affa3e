/*
 * The liked flag and the drawable change together in setLike and setUnlike, and the view starts
 * unliked. A tap flips the state and then reports it. Calling setLike or setUnlike from code
 * changes the picture without telling the listener.
 */
package com.tortavia.wysy99.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tortavia.wysy99.R;

/** A like button: a tap toggles it and tells the listener the new state. */
public class ThumbUpView extends ImageView {

    private boolean liked;
    private OnThumbUp onThumbUp;

    public interface OnThumbUp {
        void like(boolean like);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUnlike();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liked) {
                    setUnlike();
                } else {
                    setLike();
                }
                if (onThumbUp != null) {
                    // Reports the state after the flip, so a tap on an unliked view sends true.
                    onThumbUp.like(liked);
                }
            }
        });
    }

    public void setOnThumbUp(OnThumbUp onThumbUp) {
        this.onThumbUp = onThumbUp;
    }

    public void setLike() {
        liked = true;
        setImageResource(R.drawable.zan_like);
    }

    public void setUnlike() {
        liked = false;
        setImageResource(R.drawable.zan_unlike);
    }
}
