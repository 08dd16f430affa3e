// Stand-in for diycoder ScrollListener: calls onLoadMore() once the last item comes into view,
// while the shared loadMore flag is false.
package com.diycoder.library.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {
    public static boolean loadMore;
    private final RecyclerView.LayoutManager layoutManager;

    /** The manager may be null; the RecyclerView's own layout manager is used then. */
    public ScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static void setLoadMore(boolean loadMore) {
        ScrollListener.loadMore = loadMore;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = layoutManager != null ? layoutManager : recyclerView.getLayoutManager();
        int last = -1;
        if (manager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        } else if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (last >= 0 && last == manager.getItemCount() - 1 && !loadMore) {
            loadMore = true;
            onLoadMore();
        }
    }
}
