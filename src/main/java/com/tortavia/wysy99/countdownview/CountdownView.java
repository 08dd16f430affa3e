/*
 * start fixes an end instant on the uptime clock and runs tick at once. tick redraws the
 * rounded-up remaining time and reposts itself on the view's Handler for the moment the shown
 * second changes. When nothing is left, it shows 00:00:00 and calls the listener once.
 */
package com.tortavia.wysy99.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the time left as HH:mm:ss, counts it down each second and reports the end. */
public class CountdownView extends TextView {

    private Handler handler = new Handler();
    private long endTime;
    private OnCountdownEndListener onCountdownEndListener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    /** Counts down from the given number of milliseconds. */
    public void start(long millis) {
        // Removes a pending tick so a restart never leaves two chains posting.
        handler.removeCallbacks(tick);
        endTime = SystemClock.uptimeMillis() + millis;
        tick.run();
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                setText("00:00:00");
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            // Rounds up, so 1500 ms left shows 00:00:02 and zero appears only at the end.
            long seconds = (left + 999) / 1000;
            setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            // Fires when the shown second drops: 1500 ms left gives seconds 2 and a delay of 1500
            // - 1000 = 500 ms.
            handler.postDelayed(this, left - (seconds - 1) * 1000);
        }
    };
}
