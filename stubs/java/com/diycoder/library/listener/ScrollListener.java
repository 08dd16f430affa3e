// Stand-in for diycoder ScrollListener: calls onLoadMore() once the last item comes into view,
// while the shared loadMore flag is false.
package com.diycoder.library.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {
    public static boolean loadMore;
    private final RecyclerView.LayoutManager layoutManager;

    public ScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static void setLoadMore(boolean loadMore) {
        ScrollListener.loadMore = loadMore;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int last = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (last >= 0 && last == layoutManager.getItemCount() - 1 && !loadMore) {
            loadMore = true;
            onLoadMore();
        }
    }
}
