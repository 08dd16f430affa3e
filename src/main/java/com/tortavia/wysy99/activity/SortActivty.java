/*
 * Shows the notes of one category, taken from the "sortid" extra, in a two-column staggered grid
 * with pull-to-refresh. initData fetches the category, parses the JSON with Gson into SortNote,
 * copies each entry into a Note and then, on the main thread, refills the adapter with random
 * image heights and scrolls to "findposition". Both onCreate and onStart call initData, so a first
 * launch requests the data twice. Tapping a note opens NotedetailsActivity with that note and this
 * screen's inputs, then closes this screen. The view holder binds a note and handles likes: it
 * updates the note locally, calls the zan endpoint and applies the returned count to the same
 * note.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseActivity;
import com.tortavia.wysy99.bean.Note;
import com.tortavia.wysy99.common.TimeUtil;
import com.tortavia.wysy99.common.Utils;
import com.tortavia.wysy99.gsonbean.sortnote.SortNote;
import com.tortavia.wysy99.gsonbean.sortnote.SortNoteData;
import com.tortavia.wysy99.gsonbean.sortnote.SortNoteInfo;
import com.tortavia.wysy99.view.ThumbUpView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SortActivty extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Category id from the "sortid" extra, used in the request URL and passed on to the details
     * screen.
     */
    private String id;
    private String headTitle;
    private TextView headTxt;
    private ImageView back;

    private EasyRecyclerView easyRecyclerView;
    Context context;

    private SortedAdapter adapter;
    /**
     * Created with the activity on the main thread, so runnables posted to it update views there.
     */
    Handler handler = new Handler();
    /**
     * The notes currently shown; onItemClick reads the tapped note from here by position.
     */
    List<Note> list = new ArrayList<>();
    // Gson解析json数据
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterfall);
        context = this;
        //获得Intent的字段
        Intent intent = getIntent();
        // Must be read before initData, which puts it in the URL.
        id = intent.getStringExtra("sortid");
        //初始化界面
        initView();
        // 初始化数据
        initData();
    }

    public void initView() {
        Intent intent = getIntent();
        headTitle = intent.getStringExtra("headtitle");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headTxt = (TextView) findViewById(R.id.txtTitle);
        headTxt.setText(headTitle);
        easyRecyclerView = (EasyRecyclerView) this.findViewById(R.id.recyclerView);
        easyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new SortedAdapter(this);
        easyRecyclerView.setAdapter(adapter);
        easyRecyclerView.setRefreshListener(this);

        adapter.setOnItemClickListener(itemlistener);

        // An 8 dp gap converted to pixels; edges and the start side get the gap too, but header
        // and footer do not.
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.convertDpToPixel(8, this));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        easyRecyclerView.addItemDecoration(itemDecoration);

        easyRecyclerView.setRefreshing(true);
    }

    public void initData() {


        // getParameter, from the base class, supplies the trailing query fields.
        String url = "http://shop.example/index.php?tp=front/notes&op=showcatnote&id=" + id + getParameter();
        Log.e("result", "initData: " + url);
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("result", "onResponse: " + s);
                final List<Note> slist = new ArrayList<>();
                // Read as SortNote, then data, then the noteinfo array.
                SortNote sortnote = gson.fromJson(s, SortNote.class);
                SortNoteData data = sortnote.getData();
                SortNoteInfo[] noteinfo = data.getNoteinfo();
                for (int index = 0; index < noteinfo.length; index++) {
                    Note note = new Note();
                    SortNoteInfo info = noteinfo[index];
                    note.setId(info.getId());
                    note.setTitle(info.getTitle());
                    note.setContent(info.getContent());
                    note.setImages(info.getImages());
                    note.setZan(info.getZan());
                    note.setShoucang(info.getShoucang());
                    note.setOntime(info.getOntime());
                    note.setIszan(info.getIszan());
                    note.setUid(info.getUid());
                    note.setLogo(info.getLogo());
                    note.setUsername(info.getUsername());
                    slist.add(note);
                    // One runnable is posted per parsed note, and each run takes the shared slist.
                    // The last run, posted after the last note was added, always shows all notes.
                    // A response with zero notes posts nothing, so the adapter is not refilled.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            list = slist;
                            for (int i=0;i<list.size();i++){
                                // Heights fall in 600 to 649 px: for example, random 0.37 gives
                                // 18.5, which casts to 18, so the height is 618. A new height is
                                // drawn on every run.
                                list.get(i).setHeight((int) (Math.random()*50)+600);
                            }
                            adapter.clear();
                            adapter.addAll(list);
                            //设置recycleview的位置
                            easyRecyclerView.scrollToPosition(getIntent().getIntExtra("findposition",0));
                            Log.d("result", "run: 获取到的集合长度"+list.size());
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Reloads the list after a one-second delay, at the top rather than at the note it reopened at.
        getIntent().removeExtra("findposition");
        // The reload starts one second after the pull gesture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    RecyclerArrayAdapter.OnItemClickListener itemlistener = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Log.d("result", "onItemClick: 点击了"+position);
            // The category id and title go along with the note and its position, and finish
            // removes this grid from the back stack.
            startActivity(new Intent(context, NotedetailsActivity.class).putExtra("notekey",list.get(position)).putExtra("jump_id","3").putExtra("backposition",position).putExtra("sortid",id).putExtra("headtitle",headTitle));
            finish();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared first so the reload does not add to the rows already shown.
        adapter.clear();
        initData();
    }


    /**
     * Binds one note into item_note: image, author logo, time, text and the like control.
     */
    class SortedViewHolder extends BaseViewHolder<Note> {
        private ImageView mImg;
        private TextView mContent;
        private ImageView mIcon;
        private TextView mName;
        private ThumbUpView mZan;
        private TextView mTzan;
        private TextView txtTime;

        public SortedViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_note);
            mImg = $(R.id.img);
            mContent = $(R.id.tv_content);
            mIcon = $(R.id.img_icon);
            mName = $(R.id.txt_name);
            mZan = $(R.id.img_zan);
            mTzan = $(R.id.txt_zan);
            txtTime = $(R.id.txt_time);
        }

        @Override
        public void setData(final Note data) {
            ViewGroup.LayoutParams params = mImg.getLayoutParams();
            // Each row gets the random height stored on its note, which gives the grid its uneven
            // columns.
            params.height = data.getHeight();
            mImg.setLayoutParams(params);

            // Only the first image of the note is shown.
            Glide.with(getContext()).load(data.getImages()[0]).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.loding).centerCrop().into(mImg);
            Glide.with(getContext())
                    .load(data.getLogo())
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(mIcon);
            // ontime is parsed as seconds and multiplied by 1000 for milliseconds, so "1500000000"
            // becomes 1500000000000.
            txtTime.setText(TimeUtil.getMixTimeFromTimestamp((Long.parseLong(data.getOntime()) * 1000), 172800L, null));

            mContent.setText(data.getContent());
            mName.setText(data.getTitle());
            mZan.setOnThumbUp(new ThumbUpView.OnThumbUp() {
                @Override
                public void like(boolean like) {
                    adapter.getAllData();
                    // The tapped note is captured; its answer goes to that note wherever it is then.
                    final int p = getPosition();
                    final Note note = adapter.getItem(p);
                    Log.e("test", p + "");
                    // 赞的处理
                    if (like){
                        // The like state changes at once, before the server answers.
                        adapter.getItem(p).setIszan("1");
                    }else {
                        adapter.getItem(p).setIszan("0");
                    }
                    // The note id comes from the note bound when the listener was set.
                    String url = "http://shop.example/index.php?tp=front/notes&op=zan&note_id="+data.getId()+getParameter();
                    OkHttpUtils
                            .get(url)
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                    // The note's current position, or -1 once it has left the
                                    // adapter, such as after onStart clears it.
                                    int index = adapter.getAllData().indexOf(note);
                                    // 解析数据
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String action = data.getString("action");
                                        String zan = data.getString("zan");
                                        // Action "1" shows the returned count; any other action
                                        // shows the plain label, on this row only while it still
                                        // shows the note. notifyItemChanged then rebinds the
                                        // note's row from the updated note.
                                        if (index >= 0 && getAdapterPosition() == index) {
                                            if (action.equals("1")){
                                                mTzan.setText(zan);
                                            }else {
                                                mTzan.setText("赞");
                                            }
                                        }
                                        // The count is stored on the note even when its row now
                                        // shows another note.
                                        note.setZan(zan);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Not confirmed: the note keeps its earlier like.
                                        note.setIszan(like ? "0" : "1");
                                    }
                                    // Rebinding happens only while the note is still in the
                                    // adapter.
                                    if (index >= 0) {
                                        adapter.notifyItemChanged(index);
                                    }
                                    Log.e("test", s);
                                }
                            });

                }


            });
            // Binding restores the like state and count from the note, so rebinding after
            // notifyItemChanged shows the server's answer.
            if (data.getIszan().equals("1")) {
                mZan.setLike();
                mTzan.setText(data.getZan());
            } else {
                mZan.setUnlike();
                mTzan.setText("赞");
            }
        }
    }

    /**
     * Creates a SortedViewHolder for every row.
     */
    public class SortedAdapter extends RecyclerArrayAdapter<Note> {

        public SortedAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new SortedViewHolder(parent);
        }
    }

}
