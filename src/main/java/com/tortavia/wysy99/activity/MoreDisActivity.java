/*
 * Shows a three-column staggered grid of sub-categories for the id passed in the "moreid" extra,
 * loaded as JSON from the server. initData parses the reply into More, converts each MoreData into
 * a MoreClasses, and on the main thread replaces list and appends it to GridAdapter.
 * Pull-to-refresh clears the adapter and calls initData again after one second. Tapping an item
 * opens SortActivty with flag "2" and that item's id and type name.
 */
package com.tortavia.wysy99.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseSlideActivity;
import com.tortavia.wysy99.bean.MoreClasses;
import com.tortavia.wysy99.gsonbean.sortmore.More;
import com.tortavia.wysy99.gsonbean.sortmore.MoreData;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class MoreDisActivity extends BaseSlideActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    Handler handle = new Handler();
    /**
     * Holds the same items in the same order as the adapter, so click positions index into it;
     * each load replaces it whole.
     */
    List<MoreClasses> list = new ArrayList<>();
    Gson gson = new Gson();
    GridAdapter adapter;
    Context context;
    String moreid;
    private EasyRecyclerView gridRecyclerView;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_dis,true);
        context = this;

        back = (ImageView) findViewById(R.id.backtodis);
        back.setOnClickListener(click);
        gridRecyclerView = (EasyRecyclerView) this.findViewById(R.id.gridrecycler);
        gridRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));


        adapter = new GridAdapter(this);
        gridRecyclerView.setAdapter(adapter);
        gridRecyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(morelistener);
        initData();
    }


    private void initData() {

        moreid = getIntent().getStringExtra("moreid");
        // moreid is re-read on every load, so a refresh requests the same category.
        String url = "http://app-host.example/index.php?tp=front/notes&op=more&id="+moreid+getParameter();
        Log.d("result", "onResponse  more: " + url);
        OkHttpUtils.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.d("result", "onResponse  more: " + s);

                       final List<MoreClasses> morelist = new ArrayList<>();
                        More more = null;
                        try {
                            more = gson.fromJson(s,More.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // A parse failure or missing data gives an empty array, so nothing is
                        // added rather than the loop failing on null.
                        MoreData[] data = more == null || more.getData() == null ? new MoreData[0] : more.getData();
                        for (int i = 0; i < data.length; i++) {
                            MoreClasses moreClasses = new MoreClasses();
                            MoreData moredata = data[i];

                            moreClasses.setId(moredata.getId());
                            moreClasses.setImgurl(moredata.getIcon());
                            moreClasses.setTypename(moredata.getTypename());
                            morelist.add(moreClasses);
                        }
                        // handle was created on the main thread, so list and adapter are changed
                        // there, not on the callback's thread.
                        handle.post(new Runnable() {
                            @Override
                            public void run() {
                                list = morelist;
                                for (int i = 0; i < list.size(); i++) {
                                    // Every item gets a fixed height of 350 px, which
                                    // MoreViewHolder.setData applies to the image.
                                    list.get(i).setHeight(350);
                                }
                                // addAll appends; onRefresh clears the adapter first, so reloads
                                // do not duplicate items.
                                adapter.addAll(list);
                            }
                        });


                    }
                });

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Clears and reloads after a one-second delay on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                initData();
            }
        }, 1000);

    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backtodis:
                    finish();
                    break;
            }
        }
    };

    //单击事件
    RecyclerArrayAdapter.OnItemClickListener morelistener = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // Reads list at the tapped position, which lines up with the adapter because both were
            // filled from the same morelist.
            Intent intent = new Intent(context,SortActivty.class)
                                    .putExtra("flag", "2")
                                    .putExtra("sortid",list.get(position).getId())
                                    .putExtra("headtitle",list.get(position).getTypename());

            IntentUtils.getInstance().startActivity(mContext, intent);

            Log.d("result", "onItemClick: 点击了" + position);

        }
    };
    /**
     * Every view type gets a MoreViewHolder built from item_more.
     */
    class GridAdapter extends RecyclerArrayAdapter<MoreClasses> {

        public GridAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new MoreViewHolder(parent);
        }

    }

    class MoreViewHolder extends BaseViewHolder<MoreClasses>{

        /**
         * Field initializers run after the super constructor has inflated item_more, so $ finds
         * these views.
         */
        ImageView imgview = $(R.id.moreimg);
        TextView textView = $(R.id.tv_more);

        public MoreViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_more);

        }

        @Override
        public void setData(MoreClasses data) {
             // The height is written into the image's existing layout params; an empty imgurl
             // shows noimg, otherwise Glide loads it with a placeholder and an error image.
             ViewGroup.LayoutParams params = imgview.getLayoutParams();
            params.height = data.getHeight();
            if (!data.getImgurl().equals("")){
                Glide.with(getContext())
                        .load(data.getImgurl())
                        .placeholder(R.drawable.shape_imgloding)
                        .error(R.drawable.imgfailure)
                        .into(imgview);
            }else {
                imgview.setImageResource(R.drawable.noimg);
            }
            textView.setText(data.getTypename());
        }
    }

}
