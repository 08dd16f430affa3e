/*
 * A FrameLayout holding one ViewPager whose pages are ImageViews built from BigEye picture
 * addresses. setItems swaps the list, rebuilds every page and restarts the timer; the roll
 * Runnable then advances one page every ROLL_DELAY milliseconds, wrapping to the first. The timer
 * runs only while the view is attached to a window: attaching starts it and detaching removes it.
 * Page taps report the page index to the OnItemClickListener.
 */
package com.tortavia.wysy99.autorolllayout;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.bean.BigEye;

import java.util.ArrayList;
import java.util.List;

/** A banner of BigEye pictures that turns to the next one every few seconds and reports taps. */
public class AutoRollLayout extends FrameLayout {

    /**
     * Milliseconds between automatic turns, and also the wait before the first turn.
     */
    private static final long ROLL_DELAY = 3500;
    private ViewPager viewPager;
    private List<BigEye> items = new ArrayList<BigEye>();
    private OnItemClickListener onItemClickListener;
    /**
     * Created with the view, so it posts to the thread that built the layout.
     */
    private Handler handler = new Handler();
    private boolean attached;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public AutoRollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // adapter is an instance field initializer, so it is already set when the constructor body
        // runs.
        viewPager.setAdapter(adapter);
    }

    public void setItems(List<BigEye> items) {
        // A null list is replaced by an empty one, so getCount returns 0 rather than failing.
        this.items = items == null ? new ArrayList<BigEye>() : items;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        startRoll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(items.get(position).getPic())
                    .placeholder(R.drawable.loding)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
            // pictures appear even at positions that already existed.
            return POSITION_NONE;
        }
    };

    private Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // With 3 items, page 2 becomes (2 + 1) % 3 = 0, back to the first; with one or no
                // item the page stays but the timer keeps going.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            }
            handler.postDelayed(this, ROLL_DELAY);
        }
    };

    private void startRoll() {
        // Removing first keeps at most one pending roll, so repeated setItems or attach calls do
        // not speed up the turns.
        handler.removeCallbacks(roll);
        if (attached) {
            handler.postDelayed(roll, ROLL_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        handler.removeCallbacks(roll);
    }
}
