/*
 * Shows a search screen with two groups of tappable term buttons: hot terms fetched from the
 * server, and recent terms kept in Hawk under "goods_search". onCreate registers a receiver that
 * closes the screen on a "SEARCH_FINISH" broadcast. It also creates the Handler before starting
 * the hot-term request, because the response posts message 801 to that Handler. onStart redraws
 * the recent terms each time the screen becomes visible. Submitting a term, by the search button
 * or a term button, moves it to the front of the recent list and opens WebActivity with the
 * encoded term. addSearchButtons lays terms out in rows, and touching the bin image clears the
 * recent list.
 */
package com.tortavia.wysy99.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.orhanobut.hawk.Hawk;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseSlideActivity;
import com.tortavia.wysy99.common.Constants;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseSlideActivity {
    /**
     * getSearch appends the current time in milliseconds right after "t=", then the remaining
     * query fields.
     */
    public static final String URL = "http://shop.example/index.php?tp=front/search&t=";
    private ImageView back;
    private Button search;
    private EditText content;
    private RelativeLayout lately;
    private RelativeLayout hot;
    /**
     * Hot terms, appended by getSearch's response and read by the handler when message 801
     * arrives; recent terms use local lists instead.
     */
    private List<GoodSaearch> list;
    /**
     * Created in loadHotSearch; it must exist before getSearch's response calls sendEmptyMessage.
     */
    private Handler handler;
    private ImageView empty;
    private GestureDetector gestureDetector;
    private TextView noHotSearch;
    private TextView noSearch;
    /**
     * Ids of row-head buttons, shared by the hot and recent layouts, so each layout pass resets it
     * before calling addSearchButtons.
     */
    private List<Integer> rowHeads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search,true);
        // 启动广播接收器
        registerBroadcast();
        list = new ArrayList<>();
        // The detector is fed every touch on the bin image, but each listener callback returns
        // false; the touch listener reads the actions itself.
        gestureDetector = new GestureDetector(this, gestureListener);
        back = (ImageView) findViewById(R.id.back_search);
        search = (Button) findViewById(R.id.search);
        content = (EditText) findViewById(R.id.home_search_content);
        lately = (RelativeLayout) findViewById(R.id.lately_relative);
        hot = (RelativeLayout) findViewById(R.id.hot_relative);
        empty = (ImageView) findViewById(R.id.empty_search);
        noHotSearch = (TextView) findViewById(R.id.no_hot_search);
        noSearch = (TextView) findViewById(R.id.no_search);
        //事件处理
        back.setOnClickListener(listener);
        search.setOnClickListener(listener);
        empty.setOnTouchListener(touch);
        //获得热门搜索并添加到界面当中
        loadHotSearch();
        // Must run after loadHotSearch, since the response sends a message through handler.
        getSearch();

    }

    /**
     * Every callback is a no-op that reports the event as not handled.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    protected void onStart() {

        // Running here rather than in onCreate redraws the recent terms whenever the screen comes
        // back, picking up anything store() saved in the meantime.
        super.onStart();
        // 从缓存中获得最近搜索并添加到界面
        loadLatelySearch();
    }
    /**
     * One term and its color string; the color is passed to Color.parseColor for both border and
     * text, and recent-term lists of this type are persisted through Hawk.
     */
    private class GoodSaearch {
        private String name;
        private String color;

        public GoodSaearch(String name, String color) {
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }



    /**
     * Shared by the back and search buttons and dispatched on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //退出
                case R.id.back_search :
                    finish();
                    break;
                //点击搜索
                case R.id.search :
                    // Only an exactly empty field is rejected; a field of spaces still goes
                    // through.
                    if (content.getText().toString().equals("")){
                        Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }else {
                        // 内容写入到缓存
                        store(content.getText().toString());
                        // The term is stored before the page opens, so it is already at the front
                        // of the recent list when this screen is shown again.
                        search(content.getText().toString());
                    }
                    break;
            }
        }
    };
    //搜索并跳转至WebActivity
    private void search(String content){
        String strUrl;
        String keyword;
        try {
            // Form encoding: "a b" becomes "a+b", and non-ASCII characters become %XX bytes of
            // their UTF-8 form.
            keyword = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            keyword = content;
        }
        // getParameter, from the base class, supplies the trailing query fields.
        strUrl = Constants.DOMAIN_PAGE+"/index.php?tp=front/search&title="+keyword+getParameter();
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        intent.putExtra("url", strUrl);
        // 启动Web页面
        IntentUtils.getInstance().startActivity(mContext, intent);
    }
    //注册广播接收器
    private void registerBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SEARCH_FINISH");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the SEARCH_FINISH action closes this screen, whatever its extras.
            SearchActivity.this.finish();
        }
    };

    //获得热门搜索
    private void getSearch(){
        long nowTime = System.currentTimeMillis();
        String t = String.valueOf(nowTime);
        String url = URL + t + "&appid=YOUR_APP_ID&sign=YOUR_SIGN&pt=2&ver=1.0&imei=YOUR_IMEI&uid=YOUR_UID&op=hotsearch";
        OkHttpUtils
                .get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("dddd", s);
                        try {
                            JSONObject jb = new JSONObject(s);
                            JSONArray jsonArray = jb.getJSONArray("data");
                            // Each entry needs "sname" and "color"; a missing key throws, keeping
                            // the entries added before it.
                            for (int i = 0;i < jsonArray.length();i++){
                                JSONObject jb1 = jsonArray.getJSONObject(i);
                                String msg = jb1.getString("sname");
                                String color = jb1.getString("color");
                                list.add(new GoodSaearch(msg,color));
                            }
                            // The same message is sent after a parse failure too, so the layout
                            // still runs; an empty list then shows the no-hot-search text.
                            handler.sendEmptyMessage(801);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(801);
                        }
                    }
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {

                        super.onError(isFromCache, call, response, e);
                        // On a network error only a toast appears; no 801 is sent, so the hot area
                        // stays unbuilt.
                        Toast.makeText(SearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }
    //添加热门搜索到界面
    private void loadHotSearch(){
        // Message 801 means the hot list is ready. rowHeads is reset first because addSearchButtons
        // uses it to track the head of the current row.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 801){
                    rowHeads = new ArrayList<>();
                    // start is 1-based, so 1 begins at the list's first element.
                    addSearchButtons(hot,list,1);
                }
            }
        };
    }

    //给控件制定规则
    private GradientDrawable buttonShape(String color){
        // Both radius and stroke are raw pixel values; parseColor throws IllegalArgumentException
        // for a color string it cannot parse.
        int roundRadius = 4; // px
        int strokeWidth = 2; // 边框宽度
        int strokeColor = Color.parseColor(color);//边框颜色
        int fillColor = Color.parseColor("#ffffff");//内部填充颜色

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }
    //加载最近搜索
    private void loadLatelySearch(){
        // This local list shadows the hot-term field.
        List<GoodSaearch> list = Hawk.get("goods_search");
        if (list == null || list.size() == 0){
            // 如果没有最近搜索就显示提示并清空界面
            noSearch.setVisibility(View.VISIBLE);
            lately.removeAllViews();
        }else {
            noSearch.setVisibility(View.GONE);
            rowHeads = new ArrayList<>();
            empty.setImageResource(R.drawable.rubbish1);
            // Clearing before re-adding keeps repeated onStart calls from stacking duplicate
            // buttons.
            lately.removeAllViews();
            addSearchButtons(lately,list, 1);
        }
        // On the first run with no "search" entry, the no-recent hint is hidden and a value is
        // stored, so this branch runs only once per install.
        String string = Hawk.get("search");
        if (string == null){
            noSearch.setVisibility(View.GONE);
            Hawk.put("search", "dfjkasflis");
        }
    }
    //将每一次搜索缓存
    private void store(String name) {
        // Read-modify-write of the persisted list; the whole list is written back at the end.
        List<GoodSaearch> list = Hawk.get("goods_search");
        if (list == null) {
            list = new ArrayList<>();
        }
        // 如果缓存区有相同数据就删掉并将相同数据提到第一个
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName())) {
                list.remove(i);
                break;
            }
        }
        // 控制长度
        if (list.size() == 10) {
            list.remove(9);
        }
        //添加搜索到组头
        list.add(0, new GoodSaearch(name, "#666666"));
        //刷新缓存
        Hawk.put("goods_search", list);
    }

    //生成测试数据
    private List<GoodSaearch> testList() {
        List<GoodSaearch> list = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            list.add(new GoodSaearch("中秋月饼" + i, "#666666"));
        }
        return list;
    }

    //根据一定规则将热门搜索或者最近搜索添加到界面
    private void addSearchButtons(RelativeLayout relativeLayout,List<GoodSaearch> slist,int start){
        //如果集合中有数据就加载数据
        if (slist.size() != 0){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(slist.get(start - 1).getName());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Button button = new Button(SearchActivity.this);
            button.setId(start);
            // rowHeads holds the previous row's head followed by this one, so the check below
            // always finds the head of the previous row at index 0.
            rowHeads.add(start);
            // 为按钮设置监听
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    content.setText(((Button) v).getText().toString());
                    search(((Button) v).getText().toString());
                    store(((Button) v).getText().toString());
                }
            });
            button.setBackground(buttonShape(slist.get(start-1).getColor()));
            button.setPadding(10, 15, 15, 10);
            button.setText(slist.get(start - 1).getName());
            button.setTextColor(Color.parseColor(slist.get(start - 1).getColor()));
            button.setTextSize(13);
            button.setGravity(Gravity.CENTER);
            // The larger left margin indents the first button of each row compared with the 10 px
            // gap between buttons.
            lp.setMargins(25, 20, 10, 0);
            // 每行第一个按钮放在上一行第一个按钮的下方
            if (rowHeads.size() > 1){
                lp.addRule(RelativeLayout.BELOW,rowHeads.get(0));
                rowHeads.remove(0);
            }

            relativeLayout.addView(button, lp);
            // The builder already holds the head's name, and each pass appends the next name
            // before the check. With every name 5 characters long: 10, 15 and 20 are added, but 25
            // is not under 24, so the row has 4 buttons and the 5th element heads the next row.
            for (int i = start; i < slist.size(); i++) {
                stringBuilder.append(slist.get(i).getName());
                /*
                    一行最多七个按钮，文字总长达到24时也换行，
                    换行时从当前项开始递归添加新的一行
                 */
                if (i < start + 6 && stringBuilder.toString().length() < 24) {



                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    Button bt = new Button(SearchActivity.this);
                    bt.setId(i + 1);
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            content.setText(((Button) v).getText().toString());
                            search(((Button) v).getText().toString());
                            store(((Button) v).getText().toString());
                        }
                    });
                    bt.setBackground(buttonShape(slist.get(i).getColor()));
                    bt.setPadding(10, 15, 15, 10);
                    bt.setGravity(Gravity.CENTER);
                    bt.setTextColor(Color.parseColor(slist.get(i).getColor()));
                    bt.setText(slist.get(i).getName());
                    bt.setTextSize(13);
                    lp1.setMargins(10, 20, 10, 0);
                    // Id i belongs to element i-1, which is the button just before this one in the
                    // row.
                    lp1.addRule(RelativeLayout.RIGHT_OF, i);
                    lp1.addRule(RelativeLayout.ALIGN_BOTTOM, i);
                    relativeLayout.addView(bt, lp1);
                } else {
                    // Starts a new row headed by element i; break hands all the remaining elements
                    // to that call, so recursion depth equals the row count.
                    addSearchButtons(relativeLayout, slist, i + 1);
                    break;
                }
            }

        }else {
            // Only the hot list reaches this branch, because recent searches call addSearchButtons
            // only when non-empty.
            noHotSearch.setVisibility(View.VISIBLE);
        }

    }
    //点击事件处理
    private View.OnTouchListener touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true is what lets the later ACTION_UP reach this listener after
            // ACTION_DOWN.
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()){
                // Lifting the finger saves an empty list, which makes loadLatelySearch show the
                // no-recent hint. That path leaves the bin image set to rubbish.
                case MotionEvent.ACTION_UP :
                    Log.i("dddd","手离开手机屏幕!");
                    //覆盖掉源数据
                    List<GoodSaearch> goodSaearches = new ArrayList<>();
                    Hawk.put("goods_search", goodSaearches);
                    empty.setImageResource(R.drawable.rubbish);
                    //重新加载最近搜索
                    loadLatelySearch();
                    break;
                case MotionEvent.ACTION_DOWN :
                    // rubbish1 is shown while pressed, and also whenever recent terms exist.
                    empty.setImageResource(R.drawable.rubbish1);
                    Log.i("dddd","开始触摸了");
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(receiver);
    }
}
