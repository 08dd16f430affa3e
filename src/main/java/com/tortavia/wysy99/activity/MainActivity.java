/*
 * Hosts the five-tab main screen, where a RadioGroup picks which of five fragments, all built at
 * startup, is swapped into the content container. A Handler registered with MyApplication lets
 * other code switch tabs, update the cart badge or open the registration-success screen by sending
 * message codes. onCreate resets the Hawk "register" flag, builds the views and badge, shows the
 * guide screen while the stored "isfirst" flag is still true, and starts MessageService. onResume
 * reads the Hawk flag and, when it is true, sends the success message after a one-second delay.
 * The back key opens a confirmation dialog instead of finishing the activity.
 */
package com.tortavia.wysy99.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.readystatesoftware.viewbadger.BadgeView;
import com.viewpagerindicator.TabPageIndicator;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.adaper.GoogleMusicAdapter;
import com.tortavia.wysy99.base.MyApplication;
import com.tortavia.wysy99.common.Utils;
import com.tortavia.wysy99.dialog.AlertDialog;
import com.tortavia.wysy99.fragment.FragmentFactory;
import com.tortavia.wysy99.service.MessageService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Message codes handled by handler below; other components send them through the handler
     * passed to MyApplication, and startSucceedDialog sends MSG_SHOW_SUCCEED itself.
     */
    public static final int MSG_SHOW_HOST = 100;
    public static final int MSG_SHOW_BADGE = 101;
    public static final int MSG_SHOW_MY = 102;
    public static final int MSG_SHOW_SUCCEED = 514;
    Context context;

    public RadioGroup radioGroup;
    private RadioButton home_rb_home,home_rb_dis,home_rb_go,home_rb_cart,home_rb_my;
    private ViewPager pager;
    public BadgeView badge;

    protected String uid;
    protected String imei;
    protected String ver;

    public List<Fragment> fragments;

    private List<Activity> list = new ArrayList<Activity>();
    Gson gson = new Gson();

    /**
     * Created on the main thread with no looper argument, so handleMessage runs on the main thread
     * and may touch views directly.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Checking a radio button fires onCheckedChanged, which swaps in the matching
                // fragment, so these two cases switch tabs.
                case MSG_SHOW_HOST:
                    radioGroup.check(R.id.home_rb_home);
                    break;
                case MSG_SHOW_MY:
                    radioGroup.check(R.id.home_rb_my);
                    break;
                // msg.obj is read through toString as the count: "0" hides the badge, any other
                // value is shown as the text, e.g. an obj of 3 shows "3".
                case MSG_SHOW_BADGE:
                    if (msg.obj.toString().equals("0")){
                        badge.hide();
                    }else {
                        badge.setText(msg.obj.toString());
                        badge.show();
                    }
                    break;
                case MSG_SHOW_SUCCEED:
                    // The flag is cleared before the screen starts, so the onResume that follows
                    // on return finds false and does not show it again.
                    Hawk.put("register", false);
                    Log.i("dddd", "  " + Hawk.get("register"));
                    startActivity(new Intent(MainActivity.this,RegisterSucceedActivity.class));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    Handler phandler = new Handler();

    //是否退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back-key down events are consumed; returning true keeps the activity from
        // finishing, the positive button ends the process and the negative one just dismisses.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            new AlertDialog(this).builder().setTitle("\u9000\u51fa\u5f53\u524d\u8d26\u53f7")
                    .setMsg("\u518d\u8fde\u7eed\u767b\u964615\u5929\uff0c\u5c31\u53ef\u53d8\u8eab\u4e3a\u65e0\u5fe7\u8fbe\u4eba\uff0c\u786e\u5b9a\u9000\u51fa\uff1f")
                    .setPositiveButton("\u53bb\u610f\u5df2\u51b3", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.exit(0);
                }
            }).setNegativeButton("\u4e0d\u60f3\u8d70", new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private RelativeLayout parentView;

    private RelativeLayout layoutGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Stored at creation so the onResume that follows finds a boolean and shows no success
        // screen unless something sets the flag true later.
        Hawk.put("register", false);
        // Must run before initBadge, because the badge attaches to list_rl, which only exists once
        // initMainView has set the layout.
        initMainView();
        initBadge();

        SharedPreferences sp = context.getSharedPreferences("phone", MODE_PRIVATE);
        // The default of true makes the first launch show the guide; commit writes false
        // synchronously, so later creations skip it.
        if (sp.getBoolean("isfirst", true)){
            Log.d("result", "onCreate: " +sp.getBoolean("isfirst", false) );

            Intent intent = new Intent(this, GuideDialogActivity.class);
            startActivity(intent);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isfirst", false);
            editor.commit();
        }

        //启动服务
        Intent bindIntent = new Intent(this,MessageService.class);
        // startService keeps MessageService running independently of this activity's lifecycle.
        startService(bindIntent);
    }

    /**
     * Returns a query suffix starting with "&", for appending to URLs that already have a "?"; uid
     * defaults to "0", and sign is the MD5 of uid, imei and a fixed string joined in that order;
     * if the package lookup fails, ver stays as before and concatenates as "null" when unset.
     */
    public String getParameter(){
        uid = Utils.getValue(this,"uid", "0");
        imei=((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        uid = Utils.getValue(this,"uid", "0");
        try {
            ver=this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "&pt=1&appid=99&uid="+uid+"&imei="+imei+"&ver="+ver+
                "&sign="+Utils.getMD5Str(uid+imei+"SIGN_SECRET_PLACEHOLDER");
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean register = Hawk.get("register");
        if (register){
            startSucceedDialog();
        }
    }

    /**
     * The worker thread only waits; the handler opens the screen on the main thread one second
     * later, and an interrupt skips the message.
     */
    private void startSucceedDialog() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Log.i("dddd", "  " + Hawk.get("register"));
                    sleep(1000);
                    handler.sendEmptyMessage(MSG_SHOW_SUCCEED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initMainView() {
        setContentView(R.layout.activity_main);
        // Published before any component can send MSG_ codes, so badge and tab requests reach this
        // activity.
        MyApplication.getInstance().setMainHandler(handler);
        parentView = (RelativeLayout) findViewById(R.id.ttb);

        radioGroup= (RadioGroup) findViewById(R.id.rb_content_fragment_home);
        home_rb_home= (RadioButton) findViewById(R.id.home_rb_home);
        home_rb_dis= (RadioButton) findViewById(R.id.home_rb_dis);
        home_rb_go= (RadioButton) findViewById(R.id.home_rb_go);
        home_rb_cart= (RadioButton) findViewById(R.id.home_rb_cart);
        home_rb_my= (RadioButton) findViewById(R.id.home_rb_my);
        layoutGo = (RelativeLayout) findViewById(R.id.layoutGo);
        // A tap on layoutGo selects the go tab only when it is not already checked.
        layoutGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioGroup.getCheckedRadioButtonId()!=R.id.home_rb_go){
                    radioGroup.check(R.id.home_rb_go);
                }
            }
        });
        // Order must match the radio buttons' child order, since onCheckedChanged uses
        // indexOfChild as the list index, e.g. the third button loads fragments.get(2).
        fragments = new ArrayList<Fragment>();

        fragments.add(FragmentFactory.createFragment(20));
        fragments.add(FragmentFactory.createFragment(21));
        fragments.add(FragmentFactory.createFragment(22));
        fragments.add(FragmentFactory.createFragment(23));
        fragments.add(FragmentFactory.createFragment(24));

        radioGroup.setOnCheckedChangeListener(this);
        // Checked after the listener is set, so the first fragment is loaded through
        // onCheckedChanged.
        radioGroup.check(R.id.home_rb_home);
    }

    private void initBadge(){
        // car_num defaults to "0"; the badge is shown only for a non-empty value other than "0".
        String carnum = Utils.getValue(this,"car_num", "0");
        View target = findViewById(R.id.list_rl);
        badge = new BadgeView(this, target);
        badge.setTextSize(12);
        badge.setBackground(getDefaultBackground());//这里可以自己定义，我现在设置的是圆形背景颜色。
        if (!carnum.equals("0")&&!TextUtils.isEmpty(carnum)){
            badge.setText(carnum);
            badge.show();
        }

    }

    /**
     * Scales by display density and truncates, e.g. 8 dp at density 2.0 gives 16 px.
     */
    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * The eight radii are an x and y radius for each of the four corners; a null inset gives a
     * solid rounded rectangle.
     */
    private ShapeDrawable getDefaultBackground() {
        int r = dipToPixels(8);
        float[] outerR = new float[] { r, r, r, r, r, r, r, r };
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(getResources().getColor(R.color.head));
        return drawable;
    }


    private void initPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        FragmentPagerAdapter adapter = new GoogleMusicAdapter(
                getSupportFragmentManager());
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Buttons are disabled while the transaction is queued and re-enabled afterwards;
        // commitAllowingStateLoss lets a handler message that arrives after state is saved still
        // switch tabs instead of throwing.
        setTabsEnabled(false);
        int index = group.indexOfChild(group.findViewById(checkedId));
        Fragment fragment = fragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same fragment instances are reused on every switch, so each tab keeps its object
        // between selections.
        transaction.replace(R.id.fl_container, fragment);
        transaction.commitAllowingStateLoss();
        setTabsEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setTabsEnabled(boolean b) {
        home_rb_home.setEnabled(b);
        home_rb_dis.setEnabled(b);
        home_rb_go.setEnabled(b);
        home_rb_cart.setEnabled(b);
        home_rb_my.setEnabled(b);
    }
}
