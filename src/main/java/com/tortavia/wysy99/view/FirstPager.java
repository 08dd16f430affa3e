/*
 * Builds and drives the home tab page. On resume it reads JSON strings saved under the keys
 * "bargain", "eye", "tryout" and "goodstype" through Utils.getValue, and uses them to fill an
 * auto-rolling ad strip, a zoom-animated bargain pager with a countdown, one image, and a vertical
 * list of horizontal goods rows. Views are looked up and wired only on the first resume, while
 * pager is still null; later resumes only restart the on-screen clock. A background thread
 * recomputes a clock string every second and hands it to a main-thread Handler, and onPause stops
 * it through the isjishi flag. Taps on ads, bargain pages, goods and the four navigation tiles
 * each start an Intent through IntentUtils, most of them to WebActivity with a URL built from
 * Constants.DOMAIN_PAGE and getParameter().
 */
package com.tortavia.wysy99.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.activity.SortActivty;
import com.tortavia.wysy99.activity.WebActivity;
import com.tortavia.wysy99.autorolllayout.AutoRollLayout;
import com.tortavia.wysy99.bean.BigEye;
import com.tortavia.wysy99.bean.Goods;
import com.tortavia.wysy99.bean.Kanjia;
import com.tortavia.wysy99.common.Constants;
import com.tortavia.wysy99.common.Utils;
import com.tortavia.wysy99.countdownview.CountdownView;
import com.tortavia.wysy99.countdownview.MyCountDownTimer;
import com.tortavia.wysy99.interf.OnRecyclerViewItemClickListener;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;
import com.tortavia.wysy99.viewpageranim.ViewPagerCompat;
import com.tortavia.wysy99.viewpageranim.ZoomOutPageTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPager extends BasePager implements View.OnClickListener, CountdownView.OnCountdownEndListener {
    private SwipeRefreshLayout refresh;

    /**
     * Replaced, not appended, by initPager on each load; the ad click listener indexes into
     * whatever list is current at tap time.
     */
    private List<BigEye> eyeList = new ArrayList<BigEye>();
    /**
     * Replaced by initBargain on each load; the bargain pager's tap handler indexes it by the
     * pager's current page, so its order must match mImageViews.
     */
    private List<Kanjia> kjList = new ArrayList<Kanjia>();
    private List<View> list = new ArrayList<View>();
    /**
     * One ImageView per bargain entry, in kjList order. It is also the backing store of the
     * bargain PagerAdapter, so it must be cleared before initBargain refills it, or the pages
     * would repeat.
     */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    private GalleryAdapter adapter;

    private RelativeLayout layoutSd, layoutHb, layoutTask, layoutSign;

    private ViewPagerCompat recBargain;
    // 自动轮询广告条
    private AutoRollLayout pager;
    private LinearLayout linearRec;

    private CountdownView cdv;
    private MyCountDownTimer countDownTimer;
    private TextView txtBargain;
    private TextView daojishi;
    /**
     * Written by the clock thread and read on the main thread in the Handler; it holds the
     * "HH:mm:ss"-shaped text built in startdaojishi.
     */
    private String daojishitime;
    private ImageView imgZhibo;
    private static int MSG_DAOJISHI = 0x123;
    /**
     * Loop flag for the clock thread: onResume sets it before starting a thread, and onPause
     * clears it so the running loop exits after its current sleep.
     */
    private boolean isjishi;
    /**
     * Volatile so that a thread started by an earlier onResume sees the reassignment and leaves
     * its loop, because the loop also requires daojishiThread == this.
     */
    private volatile Thread daojishiThread;
    /**
     * Created anew on each onResume on the main thread, so handleMessage runs there and may touch
     * the daojishi TextView.
     */
    private Handler handler;
    
    
    @Override
    public void init(Context context, int position) {
        super.init(context, position);
    }

    /**
     * 页面显示时获取数据并显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the thread starts; otherwise the new thread's loop condition
        // could fail on its first check and the clock would never update.
        isjishi = true;
        startdaojishi();
        // The clock thread first calls handler one second after it starts, since it sleeps before
        // each tick; the handler is assigned right after the thread is started.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_DAOJISHI) {
                    daojishi.setText(daojishitime);
                }
            }
        };
        // pager doubles as the "views already set up" marker: on the first resume it is null, so
        // every findViewById and listener setup below runs exactly once per page instance.
        if (pager == null) {
            refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.RefreshLayout);
            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reloads after a fixed one-second delay on the main thread. It clears the
                    // goods rows and mImageViews first, because setLinearRec and initBargain both
                    // append rather than replace. The spinner is hidden before the reload starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh.setRefreshing(false);
                            linearRec.removeAllViews();
                            mImageViews.clear();
                            initPager();
                            initBargain();
                            // getImgZhibo throws JSONException when the stored "tryout" value is
                            // empty, is not an array, or has no first element; each such case only
                            // skips the image.
                            try {
                                Utils.setImage(mContext, imgZhibo, getImgZhibo());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                setLinearRec();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }
            });

            // 第一个模块的四个按钮：晒单，限时购，每日任务，签到
            layoutSd = (RelativeLayout) rootView.findViewById(R.id.navi_item_sd);
            layoutHb = (RelativeLayout) rootView.findViewById(R.id.navi_item_hb);
            layoutTask = (RelativeLayout) rootView.findViewById(R.id.navi_item_task);
            layoutSign = (RelativeLayout) rootView.findViewById(R.id.navi_item_sign);
            linearRec = (LinearLayout) rootView.findViewById(R.id.layout_recommend_linear);
            daojishi = (TextView) rootView.findViewById(R.id.daojishi);
            layoutSd.setOnClickListener(this);
            layoutHb.setOnClickListener(this);
            layoutTask.setOnClickListener(this);
            layoutSign.setOnClickListener(this);

            cdv = (CountdownView) rootView.findViewById(R.id.cvBargain);
            cdv.setOnCountdownEndListener(this);
            // 砍价模块
            recBargain = (ViewPagerCompat) rootView.findViewById(R.id.recBargain);

            // 声明广告图片
            pager = (AutoRollLayout) rootView.findViewById(R.id.headPage);
            txtBargain = (TextView) rootView.findViewById(R.id.txtBargain);
            imgZhibo = (ImageView) rootView.findViewById(R.id.imgZhibo);


            // Touches on the bargain pager go to gestureDetector to detect single taps; the
            // listener returns false, so the ViewPager still gets the swipes.
            recBargain.setOnTouchListener(touchlistener);
            recBargain.setPageTransformer(true, new ZoomOutPageTransformer());
            // Must be created before any touch reaches touchlistener, which calls gestureDetector
            // without a null check.
            gestureDetector = new GestureDetector(mContext, gestureListener);

            // 初始化砍价数据，广告数据。
            initBargain();
            initPager();

            try {
                Utils.setImage(mContext, imgZhibo, getImgZhibo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                setLinearRec();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts a new clock thread; any earlier thread ends on its next wake-up because
     * daojishiThread no longer points to it.
     */
    private void startdaojishi() {
        daojishiThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass sleeps one second, formats the wall clock as HH:mm:ss, and builds a
                // text from the hour, minute and second parts. Example: at 14:25:30, seconds give
                // 60-30-1=29, minutes give 60-25-1=34 and the hour gives 34-14-1=19, so the text
                // is "19:34:29".
                while (isjishi && daojishiThread == this) {
                    // 获得当前系统的日期时间，
                    try {
                        // 间隔一秒
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A new SimpleDateFormat is made on each tick and used only by this thread, so
                    // no formatter is shared between threads.
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss"); //设置日期格式
                    String now = df.format(new Date());//当前时间
                    String miao = now.substring(6, 8); //获得当前秒数
                    String fen = now.substring(3, 5); //获得当前分
                    String xs = now.substring(0, 2); //获得当前小时
                    int xss = new Integer(xs);
                    int smiao = 60 - new Integer(miao) - 1;
                    int sfen = 60 - new Integer(fen) - 1;
                    String dmiao;
                    // Values below ten are padded with a leading zero; for example, at 12:00:50
                    // the second part is 60-50-1=9, which becomes "09".
                    if (smiao < 10) {
                        dmiao = "0" + String.valueOf(smiao);
                    } else {
                        dmiao = String.valueOf(smiao);
                    }
                    String dfen;
                    if (sfen < 10) {
                        dfen = "0" + String.valueOf(sfen);
                    } else if (sfen == 60) {
                        dfen = "00";
                    } else {
                        dfen = String.valueOf(sfen);
                    }
                    int sxs;
                    // The hour part is worked out with two separate bases. At 08:xx the else
                    // branch gives 10-8-1=1, padded to "01"; at 23:xx the first branch gives
                    // 34-23-1=10.
                    if (xss >= 10) {
                        sxs = 34 - new Integer(xs) - 1;
                    } else {
                        sxs = 10 - new Integer(xs) - 1;
                    }
                    String dxs;
                    if (sxs < 10) {
                        dxs = "0" + String.valueOf(sxs);
                    } else {
                        dxs = String.valueOf(sxs);
                    }
                    daojishitime = dxs + ":" + dfen + ":" + dmiao;
                    // The string is handed to the main thread as an empty message, because the
                    // worker thread may not set text on the TextView.
                    handler.sendEmptyMessage(MSG_DAOJISHI);
                }

            }
        };
        daojishiThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        isjishi = false;
    }

    /**
     * Loads the picture asynchronously with Glide. The loading drawable is shown until it arrives,
     * and the view is appended to mImageViews, so the page order follows the order of the calls.
     */
    private void addBargainImage(String url) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide
                .with(mContext)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.loding)// 设置预加载的mipmap,网络加载过来之前存在
				.into(imageView);

        mImageViews.add(imageView);
    }

    // 设置砍价轮播的适配器
    private void setRecBargainAdapter() {
        // A new adapter is set on each load. Each page is the ready-made ImageView at that
        // position, so instantiateItem adds that same object to the container and isViewFromObject
        // compares by identity.
        recBargain.setAdapter(new PagerAdapter() {

            public int getCount() {
                return mImageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mImageViews.get(position));
                return mImageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only removes the view; the ImageView stays in mImageViews and is added again
                // when the page comes back into range.
                container.removeView(mImageViews.get(position));
            }
        });
    }

    private String getImgZhibo() throws JSONException {
        // Reads the stored "tryout" JSON array and returns the "pic" field of its first object.
        JSONArray array = new JSONArray(Utils.getValue(mContext, "tryout", ""));
        JSONObject jObject = array.getJSONObject(0);
        return jObject.getString("pic");
    }

    // 初始化砍价数据
    private void initBargain() {
        // The stored "bargain" value is expected to be a JSON object with a "kanjia" array, a
        // "count_down" array and a "sub_title" array; an empty string skips the whole module.
        String strBargain = Utils.getValue(mContext, "bargain", "");
        try {
            if (!(TextUtils.isEmpty(strBargain))) {
                JSONObject jo = new JSONObject(strBargain);
                // fastjson maps each "kanjia" element to a Kanjia; the image URLs are queued in
                // the same order so that pager page i matches kjList entry i.
                kjList = JSON.parseArray(jo.getString("kanjia"), Kanjia.class);

                for (int i = 0; i < kjList.size(); i++) {
                    addBargainImage(kjList.get(i).getImageUrl());
                }
                setRecBargainAdapter();
                String strCountdown = jo.getString("count_down");
                Log.i("dddd", "倒计时" + strCountdown);
                // Only the first "count_down" element is kept. It is saved back under
                // "count_down", where startCountDown and onEnd read and clear it.
                String countdown = JSON.parseArray(strCountdown, String.class).get(0).toString();
                Utils.saveValue(mContext, "count_down", countdown);

                String strTitle = jo.getJSONArray("sub_title").getString(0);
                Log.i("dddd", strTitle);
                txtBargain.setText(strTitle);
                startCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置首页推荐商品数据
    private void setLinearRec() throws JSONException {
        // Reads the stored "goodstype" JSON array and inflates one row per element into linearRec.
        // Each row shows its title, brand and goods counts, and a horizontal RecyclerView of that
        // type's "goodslist".
        JSONArray array = new JSONArray(Utils.getValue(mContext, "goodstype", ""));
        for (int i = 0; i < array.length(); i++) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View mView = inflater.inflate(R.layout.item_recommend_goods, null);
            RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.recommend_item_recDigit);

            TextView title = (TextView) mView.findViewById(R.id.recommend_item_title);
            TextView origin = (TextView) mView.findViewById(R.id.recommend_item_origin);
            JSONObject jo = array.getJSONObject(i);
            title.setText(jo.getString("typename") + "  " + jo.getString("title"));
            origin.setText("来自" + jo.getString("brand_count") + "个品牌       " + jo.getString("goods_count")
                    + "件商品");
            LinearLayoutManager digitManager = new LinearLayoutManager(mContext);
            digitManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(digitManager);

            JSONArray mjarray = jo.getJSONArray("goodslist");
            final ArrayList<Goods> digitDatas = new ArrayList<Goods>();
            for (int j = 0; j < mjarray.length(); j++) {
                Goods goods = new Goods();
                // Each goods entry maps icon, name, purchase_price, reduced_price and id onto a
                // Goods; a missing key throws JSONException and stops all later rows.
                goods.setImage(mjarray.getJSONObject(j).getString("icon"));
                goods.setName(mjarray.getJSONObject(j).getString("name"));
                goods.setOriginal_price(mjarray.getJSONObject(j).getString("purchase_price"));
                goods.setNow_price(mjarray.getJSONObject(j).getString("reduced_price"));
                goods.setId(mjarray.getJSONObject(j).getString("id"));
                digitDatas.add(goods);
            }
            LineAdapter digitAdapter = new LineAdapter(mContext, digitDatas);
            digitAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String data) {
                    // data is the goods id that LineAdapter stored as the view tag in
                    // onBindViewHolder.
                    goodsdetail(data);
                }
            });
            mRecyclerView.setAdapter(digitAdapter);
            linearRec.addView(mView);
        }
    }

    private void goodsdetail(String gid) {
        // The signature is the MD5 of gid, uid, imei and a fixed suffix, joined in that order and
        // appended as the sign parameter of the detail URL.
        String sign = Utils.getMD5Str(gid + uid + imei + "SIGN_SALT_PLACEHOLDER");
        String strUrl = Constants.DOMAIN_PAGE
                + "/index.php?tp=front/goodsdetail&gid=" + gid
                + getParameter() + "&sign=" + sign;

        Intent intent = new Intent();
        intent.setClass(mContext, WebActivity.class);
        intent.putExtra("url", strUrl);
        IntentUtils.getInstance().startActivity(mContext, intent);
    }

    // 设置广告的点击
    private void initPager() {
        try {
            // The stored "eye" value is parsed into BigEye items for the auto-rolling strip; an
            // empty or malformed value is caught below and leaves the strip unset.
            eyeList = JSON.parseArray(Utils.getValue(mContext, "eye", ""), BigEye.class);
            pager.setItems(eyeList);
            pager.setOnItemClickListener(new AutoRollLayout.OnItemClickListener() {

                @Override
                public void onItemClick(int index) {
                    // The reported index is reduced modulo the list size, so an index past the end
                    // wraps around; with 3 items, index 4 opens item 1.
                    String sUrl = eyeList.get(index % eyeList.size()).getUrl() + getParameter();
                    // Only items whose signtype is "2" get a sign parameter, computed as the MD5
                    // of refid, uid, imei and the fixed suffix.
                    if (eyeList.get(index % eyeList.size()).getSigntype().equals("2")) {
                        String sign = Utils.getMD5Str(eyeList.get(index % eyeList.size()).getRefid() + uid + imei
                                + "SIGN_SALT_PLACEHOLDER");
                        sUrl += "&sign=" + sign;
                    }
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", sUrl);
                    IntentUtils.getInstance().startActivity(mContext, intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void update() {

    }

    // 加载布局
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recommend;
    }

    public void startCountDown() {
        // Reads the value initBargain saved. After onEnd has cleared it to an empty string,
        // nothing starts.
        String countDown = Utils.getValue(mContext, "count_down", "");
        if (!(TextUtils.isEmpty(countDown))) {
            Log.i("dddd", "  最终倒计时  = " + countDown);
            // Integer.parseInt throws NumberFormatException on non-numeric text; the only shown
            // caller, initBargain, catches it.
            int serTime = Integer.parseInt(countDown);
            int cliTime = Integer.parseInt(Utils.getPhpStamp());
            // The difference between Utils.getPhpStamp() and the stored value is kept in time and
            // only logged; the countdown itself is started from the stored value.
            time = cliTime - serTime;
            Log.i("dddd", "  " + time);
            // Zero or negative values leave the countdown view as it is.
            if (serTime > 0) {
                cdv.start(serTime);
                cdv.setClickable(false);
            }
        }
    }

    /**
     * Written only by startCountDown, where it is logged.
     */
    private int time;

    /**
     * 实现接口中的倒计时结束方法
     */
    @Override
    public void onEnd(CountdownView cv) {
        // Hides the finished countdown and clears the stored value, so a later startCountDown
        // finds it empty and does not restart it.
        cv.setVisibility(View.INVISIBLE);
        Utils.saveValue(mContext, "count_down", "");
    }

    /**
     * 监听首页所有控件点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four tiles registered in onResume; any other view falls
        // through to default and does nothing.
        switch (v.getId()) {

            case R.id.navi_item_sd:// 晒单
                shaidan();
                break;
            case R.id.navi_item_hb:// 限时购
                xsg();
                break;
            case R.id.navi_item_task:// 每日任务
                task();
                break;
            case R.id.navi_item_sign:// 签到
                sign();
                break;

            default:
                break;
        }
    }

    /**
     * 每日任务
     */
    private void task() {
        Intent intent = new Intent(mContext, WebActivity.class);
        String strUrl = Constants.DOMAIN_PAGE
                + "/index.php?tp=front/task" + getParameter();
        intent.putExtra("url", strUrl);
        IntentUtils.getInstance().startActivity(mContext, intent);
    }

    /**
     * 晒单
     */
    private void shaidan() {
        // Opens SortActivty with the extra "flag" set to "3" instead of a web page.
        IntentUtils.getInstance().startActivity(mContext, new Intent(mContext, SortActivty.class) .putExtra("flag", "3"));
    }

    /**
     * 限时购
     */
    private void xsg() {
        Intent intent = new Intent(mContext, WebActivity.class);
        String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=acts/time_buy" + getParameter();
        intent.putExtra("url", strUrl);
        IntentUtils.getInstance().startActivity(mContext, intent);
    }

    /**
     * 签到
     */
    private void sign() {
        Intent intent = new Intent(mContext, WebActivity.class);
        String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/daysign" + getParameter();
        intent.putExtra("url", strUrl);
        // The extra "right" carries the text for WebActivity, alongside the sign-in page URL.
        intent.putExtra("right", "签到规则");
        IntentUtils.getInstance().startActivity(mContext, intent);
    }

    /**
     * 分红
     */
    private void myhb() {
        String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/myhongbao"
                + getParameter();
        Intent intent = new Intent();
        intent.setClass(mContext, WebActivity.class);
        intent.putExtra("url", strUrl);
        IntentUtils.getInstance().startActivity(mContext, intent);
    }

    /**
     * 手势滑动监听器
     **/
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Guards the lookup, because the pager page index can exceed kjList when the two lists
            // differ in length.
            if (recBargain.getCurrentItem() >= kjList.size()) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            // Opens the URL of the bargain on the current page in WebActivity. The method returns
            // false, so the tap is not marked as consumed.
            intent.putExtra("url", kjList.get(recBargain.getCurrentItem()).getUrl() + getParameter());
            IntentUtils.getInstance().startActivity(mContext, intent);

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

    };

    /**
     * gallery设置滑动监听器
     **/
    private GestureDetector gestureDetector;
    /**
     * Feeds every touch to gestureDetector and returns false, so the ViewPager still handles the
     * event for swiping.
     */
    View.OnTouchListener touchlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return false;
        }
    };

    //RecyclerView适配器
    public class LineAdapter extends RecyclerView.Adapter<LineAdapter.ViewHolder> implements View.OnClickListener {
        private List<Goods> mDatas;
        private LayoutInflater mInflater;
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        public LineAdapter(Context context, List<Goods> datas) {
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            // Without a listener set, clicks are ignored.
            if (mOnItemClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnItemClickListener.onItemClick(v, (String) v.getTag());
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            Glide
                    .with(mContext)
                    .load(mDatas.get(i).getImage())
                    .asBitmap()
                    .placeholder(R.drawable.loding)// 设置预加载的mipmap,网络加载过来之前存在
                    .into(viewHolder.mImg);
            viewHolder.mTxt.setText(mDatas.get(i).getName());
            viewHolder.originalPrice.setText("￥" + mDatas.get(i).getOriginal_price());
            viewHolder.nowPrice.setText("￥" + mDatas.get(i).getNow_price());
            // The tag is reset on each bind, so a recycled view always reports the id of the goods
            // it currently shows.
            viewHolder.v.setOnClickListener(this);
            viewHolder.v.setTag(mDatas.get(i).getId());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.recommend_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // The image and name views are looked up here, while the price views are looked up in
            // the ViewHolder constructor; both happen before any bind.
            viewHolder.mImg = (ImageView) view.findViewById(R.id.imgGoods);
            viewHolder.mTxt = (TextView) view.findViewById(R.id.txtName);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;
            TextView originalPrice;
            TextView nowPrice;
            View v;

            public ViewHolder(View itemView) {
                super(itemView);
                originalPrice = (TextView) itemView.findViewById(R.id.original_price);
                nowPrice = (TextView) itemView.findViewById(R.id.now_price);
                v = itemView;
            }
        }
    }

    //RecyclerView适配器
    private class GalleryAdapter extends
            RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private List<Kanjia> list;
        private LayoutInflater mInflater;

        public GalleryAdapter(Context context, List<Kanjia> list) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() // 数据的数量
        {
            return list.size();
        }

        // 创建新View，被LayoutManager所调用
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.bargain_item, viewGroup,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        // 将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // Utils.setImage loads the entry's pic URL into the item's ImageView.
            Utils.setImage(mContext, viewHolder.mImg, kjList.get(i).getPic());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;

            public ViewHolder(final View itemView) {
                super(itemView);
                mImg = (ImageView) itemView
                        .findViewById(R.id.id_index_gallery_item_image);

            }
        }
    }

}
