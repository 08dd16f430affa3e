/*
 * Shows the user-centre page in a WebView and lets that page open native screens through a
 * JavaScript object registered as "contact". onViewCreated finds the views and calls setWebView,
 * which configures the WebView and posts the first load. onResume then re-reads the stored uid,
 * rebuilds the URL and reloads, so the page follows logins and logouts made on other screens. A
 * Hawk flag "register" is cleared in onCreate. When onResume finds it true, a worker thread waits
 * one second and messages the main-thread handler, which clears the flag and opens the
 * registration-success screen. The fragment is also the callback for the share panel.
 */
package com.tortavia.wysy99.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.orhanobut.hawk.Hawk;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.activity.CertificationActivity;
import com.tortavia.wysy99.activity.LoginActivity;
import com.tortavia.wysy99.activity.RegisterSucceedActivity;
import com.tortavia.wysy99.activity.WebActivity;
import com.tortavia.wysy99.activity.WriteActivity;
import com.tortavia.wysy99.base.BaseFragment;
import com.tortavia.wysy99.bean.RealInfo;
import com.tortavia.wysy99.common.Constants;
import com.tortavia.wysy99.common.Utils;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements PlatformActionListener {

    private WebView webview;
    private String  url;
    /**
     * Request code that onActivityResult checks before it reads the image picker's selection.
     */
    private final int       REQ_IMAGE   = 1433;
    private ImageView       imgRight;
    private ImageView       cheshi;
    private SwipeRefreshLayout refresh;
    /**
     * Created in onCreate on the main thread, so the message sent from startSucceedDialog's worker
     * thread is handled on the main thread.
     */
    private Handler  handler;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared at creation so the cast in onResume finds a stored Boolean. Nothing in this
        // class sets it to true, so the success screen appears only after another screen stores
        // true.
        Hawk.put("register",false);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 289 is the code startSucceedDialog sends. isAdded() skips the launch if the
                // fragment was detached during the one-second wait, when getActivity() would be
                // null.
                if(msg.what == 289 && isAdded()) {
                    // Clearing the flag before the launch stops the next onResume from scheduling
                    // the success screen again.
                    Hawk.put("register",false);
                    Log.i("dddd","  " + Hawk.get("register"));
                    startActivity(new Intent(getActivity(), RegisterSucceedActivity.class));
                }
            }
        };

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my;
    }

    @Override
    public void onResume() {

        // Re-read on every resume with "0" as the default, so the URL built next reflects a login
        // or logout made on another screen.
        uid = Utils.getValue(mContext, "uid", "0");
        url = Constants.DOMAIN_PAGE + "/index.php?tp=front/ucenter" + getParameter();
        // Uses the WebView found in onViewCreated, which runs before onResume in the fragment
        // lifecycle.
        webview.loadUrl(url);
        super.onResume();
        if ((boolean)Hawk.get("register")) {

            startSucceedDialog();
        }


    }

    /**
     * Runs the one-second delay off the main thread and hands the result back through handler, so
     * the UI is not blocked. An interrupt during the sleep logs the trace and sends no message.
     */
    private void startSucceedDialog() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Log.i("dddd", "  " + Hawk.get("register"));
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(289);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cheshi = (ImageView) view.findViewById(R.id.cheshi);
        cheshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        webview = (WebView) view.findViewById(R.id.webview);
        imgRight = (ImageView) view.findViewById(R.id.imgRight);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WebActivity.class);
                // The settings URL is built at click time, so getParameter() is evaluated when the
                // user taps rather than when the view is created.
                intent.putExtra("url", Constants.DOMAIN_PAGE + "/index.php?tp=control/set" + getParameter());
                intent.putExtra("title", getString(R.string.set));
                IntentUtils.getInstance().startActivity(mContext,intent);
            }
        });
        // Initial URL for setWebView's first load; onResume rebuilds it after refreshing uid.
        url = Constants.DOMAIN_PAGE + "/index.php?tp=front/ucenter" + getParameter();
        setWebView();

        refresh = (SwipeRefreshLayout) view.findViewById(R.id.RefreshLayout);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A new main-thread Handler waits one second, then hides the spinner and reloads
                // the current url. The spinner ends on the timer, not when the page finishes
                // loading.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refresh.setRefreshing(false);
                        webview.loadUrl(url);

                    }
                }, 1000);

            }

        });

    }

    private void popupDialog() {

    }

    /**
     * Exposes ContactPlugin to page scripts as window.contact, which needs JavaScript enabled. The
     * first load is posted to the WebView's queue, so it runs once the view is attached rather
     * than inside onViewCreated.
     */
    private void setWebView() {
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        //开启数据库缓存
        webview.getSettings().setDatabaseEnabled(true);
        //开启拥有缓存
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setAppCacheMaxSize(Integer.MAX_VALUE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new ContactPlugin(), "contact");
        webview.getSettings().setDefaultTextEncodingName("GBK");
        webview.getSettings().setUseWideViewPort(true);

        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(url);
            }
        });
    }

    /**
     * Share callbacks, registered by shiyong_share through setCallback. Completion, error and
     * cancel are all accepted with no action.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    private final class ContactPlugin {
        /**
         * Platform flags rebuilt on every shiyong_share call. They carry the parsed ids into the
         * decisions about which platforms to hide.
         */
        private boolean hasQQ = false;
        private boolean hasQzone = false;
        private boolean hasWechat = false;
        private boolean hasWechatmoment = false;
        private boolean hasWeibo = false;

        @JavascriptInterface
        public void msg(String msg) {
            Utils.showMsg(mContext, msg);

        }

        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void httpget(String tp) {
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            // tp is inserted unencoded, so "front/mycollect" becomes ...?tp=front/mycollect
            // followed by getParameter().
            intent.putExtra("url", Constants.DOMAIN_PAGE + "/index.php?tp=" + tp + getParameter());
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

        @JavascriptInterface
        public void httpget(String tp, String json) {
            try {
                JSONObject jo = new JSONObject(json);
                StringBuilder sb = new StringBuilder();
                Iterator<String> iterator = jo.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jo.getString(key);
                    // Each JSON entry becomes &key=value, and only the value is URL-encoded. For
                    // tp "front/x" and {"q":"a b"}, the URL is ...?tp=front/x&q=a+b followed by
                    // getParameter().
                    sb.append("&" + key + "=" + URLEncoder.encode(value));
                }
                String url = Constants.DOMAIN_PAGE + "/index.php?tp=" + tp + sb.toString() + getParameter();
                Intent intent = new Intent();
                intent.setClass(mContext, WebActivity.class);
                intent.putExtra("url", url);
                IntentUtils.getInstance().startActivity(mContext,intent);
            } catch (JSONException e) {
                // Malformed JSON only logs the trace, and no screen opens.
                e.printStackTrace();
            }
        }



        @JavascriptInterface
        public void login() {
            IntentUtils.getInstance().startActivity(mContext,new Intent(mContext, LoginActivity.class));
        }

        @JavascriptInterface
        public void recharge() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/recharge" + getParameter();
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", strUrl);
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

        @JavascriptInterface
        public void charge_record() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/recharge_record" + getParameter();
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", strUrl);
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

        @JavascriptInterface
        public void addr() {
            startActivity(new Intent(mContext, WriteActivity.class));
        }

        @JavascriptInterface
        public void readnotes(String uid) {
            Log.d("result", "mynotes: "+"BBBBBBBBBBBBBBBBBBBBBBBBBB");
            // Uses the uid passed in by the page, which shadows the fragment's uid field inside
            // this method.
            String url="http://notes.example/index.php?tp=front/notes_detail&id="+uid+getParameter();
            IntentUtils.getInstance().startActivity(mContext,new Intent(mContext, WebActivity.class).putExtra("url",url));
        }
        @JavascriptInterface
        public void mynotes() {
            Log.d("result", "mynotes: "+"AAAAAAAAAAAAAAAAAAAAAAAAAAA");
            // Opens the same page as readnotes, but the id comes from the fragment's uid field,
            // last refreshed in onResume.
            String url="http://notes.example/index.php?tp=front/notes_detail&id="+uid+getParameter();
            IntentUtils.getInstance().startActivity(mContext,new Intent(mContext, WebActivity.class).putExtra("url",url));
        }

        @JavascriptInterface
        public void qqgroup() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=ios/qq" + getParameter();

            // The request is sent asynchronously, so the callbacks below run after this method has
            // already returned to the page.
            HttpUtils http = new HttpUtils();
            http.configResponseTextCharset("UTF-8");
            http.send(HttpRequest.HttpMethod.GET, strUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.result);
                        // Expects a JSON body with a data object holding an "android" string. A
                        // missing field or a bad body throws and ends in the outer failure toast.
                        JSONObject jo = jsonObject.getJSONObject("data");

                        Intent intent = new Intent();

                        //android
                        String key = jo.getString("android");
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
                        // An exception from the launch gets its own toast, separate from the toast
                        // for a failed fetch.
                        try {
                            IntentUtils.getInstance().startActivity(mContext,intent);
                        } catch (Exception e) {
                            Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        @JavascriptInterface
        public void myhb() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/myhongbao" + getParameter();
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", strUrl);
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

        @JavascriptInterface
        public void collect() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/mycollect" + getParameter();
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", strUrl);
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

        @JavascriptInterface
        public void uinfo() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/uinfo" + getParameter();
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", strUrl);
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

        @JavascriptInterface
        public void fankui() {

            startActivity(new Intent(mContext, MQConversationActivity.class));
        }

        @JavascriptInterface
        public void shiyong_share(String share_title, String share_content, String share_link, String share_icon, String type, String ids) {

            // ids is a comma-separated list of codes 1 to 5; for "1,3", only QQ and Wechat stay
            // visible. Codes outside 1 to 5 are ignored, repeated codes change nothing, and an
            // empty string hides all five platforms.
            String[] spl = ids.split(",");

            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // Reset first because the plugin instance, and with it these flags, lives across
            // calls.
            hasQQ = false;
            hasQzone = false;
            hasWechat = false;
            hasWechatmoment = false;
            hasWeibo = false;

            for (int i = 0; i < spl.length; i++) {
                switch (spl[i]) {
                    case "1":
                        hasQQ = true;
                        break;
                    case "2":
                        hasQzone = true;
                        break;
                    case "3":
                        hasWechat = true;
                        break;
                    case "4":
                        hasWechatmoment = true;
                        break;
                    case "5":
                        hasWeibo = true;
                        break;
                }
            }

            // These two platforms are hidden whatever ids contains.
            oks.addHiddenPlatform("WechatFavorite");
            oks.addHiddenPlatform("ShortMessage");//隐藏短信分享
            if (!hasQQ) {
                oks.addHiddenPlatform("QQ");
            }
            if (!hasQzone) {
                oks.addHiddenPlatform("QZone");
            }
            if (!hasWechat) {
                oks.addHiddenPlatform("Wechat");
            }
            if (!hasWechatmoment) {
                oks.addHiddenPlatform("WechatMoments");
            }
            if (!hasWeibo) {
                oks.addHiddenPlatform("SinaWeibo");
            }

            // title标题，在印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用，否则可以不提供
            oks.setTitle(share_title);
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
            oks.setTitleUrl(share_link);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(share_content);
            // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和 Linked-In 支持此字段
            oks.setImageUrl(share_icon);
            // url仅在微信（包括好友和朋友圈）中使用，否则可以不提供
            oks.setUrl(share_link);
            // comment是我对这条分享的评论，仅在人人网和 QQ空间使用，否则可以不提供
            oks.setComment(share_content);
            // site是分享此内容的网站名称，仅在 QQ 空间使用，否则可以不提供
            oks.setSite(share_title);

            // siteUrl是分享此内容的网站地址，仅在 QQ 空间使用，否则可以不提供
            oks.setSiteUrl(share_link);

// 启动分享GUI
            oks.setCallback(MyFragment.this);//回调
            oks.show(mContext);

        }

        @JavascriptInterface
        public void my_act_record() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/my_act_record" + getParameter();
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", strUrl);
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

        @JavascriptInterface
        public void realname(String sfz, String pic_up, String pic_down, String pic_hold, String dstatus, String name) {
            // "0" is the default onResume stores when no uid is saved, so the page's data is
            // forwarded only once an account id exists.
            if(uid==null || uid.equals("0")){
                Toast.makeText(mContext, "请先登录你的账号", Toast.LENGTH_SHORT).show();
            }else {
                RealInfo realInfo=new RealInfo();
                realInfo.setDstatus(dstatus);
                realInfo.setPic_up(pic_up);
                realInfo.setPic_down(pic_down);
                realInfo.setPic_hold(pic_hold);
                realInfo.setSfz(sfz);
                realInfo.setName(name);
                Toast.makeText(mContext,dstatus, Toast.LENGTH_SHORT).show();
                String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/realname" + getParameter();
                Intent intent = new Intent();
                intent.setClass(mContext, CertificationActivity.class);
                // The page's identity fields go to CertificationActivity in a RealInfo extra,
                // together with the realname page URL.
                intent.putExtra("url", strUrl).putExtra("realInfo",realInfo);
                IntentUtils.getInstance().startActivity(mContext,intent);
            }

        }

        @JavascriptInterface
        public void award_record() {
            String strUrl = Constants.DOMAIN_PAGE + "/index.php?tp=front/award_record" + getParameter();
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            intent.putExtra("url", strUrl);
            IntentUtils.getInstance().startActivity(mContext,intent);
        }

    }

    @Override
    public void update() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on a successful reply to REQ_IMAGE; other request codes and cancelled results
        // fall through.
        if (resultCode == Activity.RESULT_OK && requestCode ==REQ_IMAGE){
            AndroidImagePicker.getInstance().getSelectedImages();
        }
    }
}
