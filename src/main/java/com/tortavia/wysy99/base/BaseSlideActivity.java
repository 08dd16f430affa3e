/*
 * Adds an opt-in swipe-to-close: setContentView with slide true builds a GestureDetector, and
 * dispatchTouchEvent hands it every touch before the views get it.
 */
package com.tortavia.wysy99.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A BaseActivity that a rightward fling closes, when its layout is set with slide on. */
public class BaseSlideActivity extends BaseActivity {

    private static final int MIN_VELOCITY = 1000;
    private static final int MIN_DISTANCE = 100;
    private GestureDetector gestureDetector;

    public void setContentView(int layoutResID, boolean slide) {
        setContentView(layoutResID);
        gestureDetector = slide ? new GestureDetector(this, flingListener) : null;
    }

    private GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the gesture's down event was not seen; no fling is judged then.
            if (e1 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = Math.abs(e2.getY() - e1.getY());
            // Needs speed over 1000 px/s to the right, more than 100 px of travel and a mostly
            // horizontal path: dx 300 with dy 100 closes, dx 150 with dy 90 does not, since 150 <
            // 180.
            if (velocityX > MIN_VELOCITY && dx > MIN_DISTANCE && dx > dy * 2) {
                finish();
                return true;
            }
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
