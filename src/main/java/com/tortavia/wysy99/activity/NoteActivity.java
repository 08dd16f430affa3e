/*
 * Shows a two-column staggered feed of sample notes built locally from the Constants arrays, with
 * simulated paging, refresh and like toggling. initData appends ten items on every call, and the
 * scroll listener's loadMore appends another ten after one second until currentPage reaches 4,
 * when the footer reports no more data. Tapping a row opens CommentActivity, and NoteAdapter item
 * clicks toggle an item's like state.
 */
package com.tortavia.wysy99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.diycoder.library.decoration.SpacesItemDecoration;
import com.diycoder.library.listener.RecyclerTouchListener;
import com.diycoder.library.listener.ScrollListener;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.adaper.NoteAdapter;
import com.tortavia.wysy99.base.BaseActivity;
import com.tortavia.wysy99.bean.NoteData;
import com.tortavia.wysy99.common.Constants;

import java.util.ArrayList;

public class NoteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,NoteAdapter.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recNote;
    private NoteAdapter mAdapter;
    /**
     * Initialized at declaration, ahead of scrollListener, which is built from it in its own field
     * initializer.
     */
    private StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
    private ArrayList<NoteData> data = new ArrayList<>();
    private ImageView imageBack;
    private RecyclerTouchListener onTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        imageBack = (ImageView)findViewById(R.id.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.RefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // initData runs first so the adapter is handed a filled list in initView.
        initData();
        initView();
    }

    private void initData() {
        // j counts down from 9, so logos take the arrays in reverse, e.g. item 0 gets icon 0 and
        // logo 9; the arrays need at least ten entries.
        int j = 9;
        for(int i=0;i<10;i++){
            NoteData data = new NoteData();
            data.setIcon(Constants.imags[i]);
            data.setContent(Constants.contents[i]);
            data.setNick(Constants.nicks[i]);
            data.setTime("好多分钟前");
            data.setLogo(Constants.imags[j--]);
            // Random height from 900 to just under 1000, giving the staggered layout uneven rows.
            data.setHeight((int)(900+Math.random() * 100 ));
            data.setIsZan("0");
            data.setZan("赞");
            this.data.add(data);
        }
    }

    private void initView(){
        recNote = (RecyclerView)findViewById(R.id.recyclerView);
        recNote.setLayoutManager(mLayoutManager);
        recNote.addItemDecoration(new SpacesItemDecoration(12));
        mAdapter = new NoteAdapter(mContext);
        mAdapter.setDataList(data);
        mAdapter.setOnItemClickListener(this);
        recNote.setAdapter(mAdapter);

        //滑动监听
        recNote.setOnScrollListener(scrollListener);

        //点击监听
        onTouchListener = new RecyclerTouchListener(this,recNote);
        // Row taps open CommentActivity with no extras; taps on tv_item_text go to the empty
        // independent-view callback.
        onTouchListener
                .setIndependentViews(R.id.tv_item_text)
                .setViewsToFade(R.id.tv_item_text)
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {
                        startActivity(new Intent(mContext, CommentActivity.class));
                    }
                    @Override
                    public void onIndependentViewClicked(int independentViewID, int position) {
                    }
                });
        recNote.addOnItemTouchListener(onTouchListener);

    }

    public int currentPage = 0;
    /**
     * currentPage is incremented right after loadMore schedules its work, so the delayed check
     * sees the new value: the first three triggers load 30 more items and the fourth reaches 4 and
     * ends paging, assuming each delay finishes before the next trigger.
     */
    private ScrollListener scrollListener = new ScrollListener(mLayoutManager) {
        @Override
        public void onLoadMore() {
            loadMore();
            currentPage++;
        }
    };

    private void loadMore() {
        //这里可以在加载的时候显示加载进度条
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage == 4){
                    mAdapter.setHasMoreDataAndFooter(false, true);
                }else {
                    initData();
                    // The same list, now ten items longer, is handed back to the adapter, then the
                    // library's static loadMore flag is flipped.
                    mAdapter.setDataList(data);
                    //切换加载更多的状态
                    ScrollListener.setLoadMore(ScrollListener.loadMore ? false : true);
                }

            }
        }, 1000);
    }
    //下拉刷新
    @Override
    public void onRefresh() {
        // No data is reloaded; the spinner is just hidden after one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新完毕后隐藏刷新的圈圈
                refreshLayout.setRefreshing(false);
            }
        }, 1000);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Toggles isZan between "0" and "1": a like sets the label to "1", an unlike restores it,
        // and notifyItemChanged redraws only that row.
        if(mAdapter.getItemData(position).getIsZan().equals("0")){
            mAdapter.getItemData(position).setIsZan("1");
            mAdapter.getItemData(position).setZan("1");
        }else {
            mAdapter.getItemData(position).setIsZan("0");
            mAdapter.getItemData(position).setZan("赞");
        }
        mAdapter.notifyItemChanged(position);
    }

}
