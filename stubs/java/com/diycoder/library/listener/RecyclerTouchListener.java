// Stand-in for diycoder RecyclerTouchListener: a tap on a row reports the row, a tap inside one of
// its independent views reports that view instead.
package com.diycoder.library.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnRowClickListener {
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }

    private final RecyclerView recyclerView;
    private final GestureDetector detector;
    private int[] independentViews = new int[0];
    private OnRowClickListener clickListener;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e);
            }
        });
    }

    public RecyclerTouchListener setIndependentViews(int... viewIds) {
        independentViews = viewIds;
        return this;
    }

    /** Fading is not drawn by the stand-in. */
    public RecyclerTouchListener setViewsToFade(int... viewIds) {
        return this;
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        clickListener = listener;
        return this;
    }

    private boolean onTap(MotionEvent e) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || clickListener == null) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(row);
        for (int id : independentViews) {
            View v = row.findViewById(id);
            if (v != null && v.isShown()) {
                Rect rect = new Rect();
                v.getDrawingRect(rect);
                recyclerView.offsetDescendantRectToMyCoords(v, rect);
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    clickListener.onIndependentViewClicked(id, position);
                    return true;
                }
            }
        }
        clickListener.onRowClicked(position);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
