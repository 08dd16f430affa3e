/*
 * Runs a login screen whose form is a server page shown in a WebView, which calls back into the
 * activity through a JavaScript bridge named "contact". Phone and password logins go straight to
 * the server from login(), while third-party logins start in oauth(), go through ShareSDK
 * authorization, come back in onComplete/onError/onCancel and then reach getUid() through the
 * handler. The isProcess flag is shared by all these paths so that only one login request runs at
 * a time. A successful server reply stores the user's fields, sets the push alias, then closes
 * this screen and tells the main screen to show the user's page.
 */
package com.tortavia.wysy99.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseSlideActivity;
import com.tortavia.wysy99.base.MyApplication;
import com.tortavia.wysy99.common.Constants;
import com.tortavia.wysy99.common.Utils;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * The bridge object's methods are exposed to page script, so their names must match what the login
 * page calls.
 */
@SuppressLint("JavascriptInterface")
public class LoginActivity extends BaseSlideActivity implements
        PlatformActionListener {
    private static final String TAG = "LoginActivity";
    private WebView webview;
    /**
     * Set to true while a login request is in flight and reset by its callbacks, so clicks on the
     * page during that time are ignored.
     */
    private boolean isProcess = false;
    private String strUrl;
    /**
     * Holds the platform user id from onComplete, not a token, and is sent to the server as the
     * accesstoken parameter.
     */
    private String accessToken = "";
    private ImageView imageBack;
    private TextView txtTitle;
    private SweetAlertDialog dialog;
    private String nick = "";
    private String promid = "";
    private String logo = "";
    /**
     * Returning to this screen, for example after backing out of a third-party authorization app,
     * closes a leftover progress dialog unless a request is still running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isProcess) {
            exitDialog();

        }
    }

    private void exitDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds the login page URL, wires the back button and WebView bridge, then loads the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common, true);
        MyApplication.getInstance().addActivity(this);
        // Keeps the soft keyboard from popping up when the activity opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        strUrl = Constants.MAIN_PAGE + "/index.php?tp=front/login&op=show";
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.login));
        imageBack = (ImageView) findViewById(R.id.back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();

            }
        });


        webview = (WebView) findViewById(R.id.webview);
        // Returning true consumes long presses, so the WebView shows no text selection or context
        // menu.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // Registers ContactPlugin under the name "contact", so page script calls these methods as
        // contact.login(...), contact.oauth(...) and so on.
        webview.addJavascriptInterface(new ContactPlugin(), "contact");
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // The page request is signed with an MD5 of uid, imei and a fixed suffix; the server can
        // only accept it if both sides build the string in the same order.
        String sign = Utils.getMD5Str(uid + imei + "99SIGN_SALT_PLACEHOLDER");
        strUrl += "&pt=1&ver=" + ver + "&imei=" + imei
                + "&appid=99&uid=" + uid + "&sign="
                + sign;
        // Loading is posted to the view's message queue, so it runs after onCreate has finished
        // setting up the WebView.
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(strUrl);
            }
        });
        Log.i("LoginActivity", "onCreate执行了");
    }

    /**
     * Bridge methods are called from page script; most do nothing while isProcess is true, so a
     * second tap cannot start a parallel login or open another screen.
     */
    private final class ContactPlugin {
        @JavascriptInterface
        public void msg(String msg) {
            Utils.showMsg(mContext, msg);
        }

        @JavascriptInterface
        public void showToast(String msg) {
            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void oauth(int type) {
            // Type codes from the page pick the platform: 2 is SinaWeibo, 3 is QQ, 4 is Wechat;
            // any other value is ignored. The handler maps the platform name back to the same code
            // for getUid.
            if (!isProcess) {
                // 根据type判断是哪种登录方式
                if (type == 2) {
                    authorize(new SinaWeibo(LoginActivity.this));

                } else if (type == 3) {
                    authorize(new QQ(LoginActivity.this));

                } else if (type == 4) {
                    authorize(new Wechat(LoginActivity.this));

                }
            }

        }

        /**
         * Phone login: sets isProcess, sends one signed GET request and handles the JSON reply;
         * the flag is cleared in both the success and failure callbacks.
         */
        @JavascriptInterface
        public void login(String phone, String pw) {
            if (!isProcess) {
                isProcess = true;
                String stamp = Utils.getPhpStamp();
                String deviceType = Utils.getMob();
                // The signature covers app id "99", uid, imei, phone and password in that order
                // plus the fixed suffix, so changing any URL value without updating this string
                // breaks the check.
                String sign = Utils.getMD5Str("99" + uid + imei + phone
                        + pw + "SIGN_SALT_PLACEHOLDER");
                String url = Constants.DOMAIN_PAGE + "/index.php?tp=front/login&op=login&pt=1&type=1&appid=99";
                url += "&stamp=" + stamp + "&imei=" + imei + "&device_type=" + deviceType + "&uid=" + uid + "&ver=" + ver + "&phone=" + URLEncoder.encode(phone) + "&password=" + URLEncoder.encode(pw) + "&sign=" + sign;

                HttpUtils http = new HttpUtils();
                // Server replies are decoded as GBK, not UTF-8, so Chinese messages in "msg"
                // display correctly.
                http.configResponseTextCharset("GBK");
                http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            // Only status "1" counts as success; any other status shows the
                            // server's "msg" text. A missing key throws and is reported as
                            // LOGIN_ERROR.
                            if (jsonObject.getString("status").equals("1")) {
                                JSONObject jo = jsonObject
                                        .getJSONObject("data");
                                uid = jo.getString("uid");
                                String num = jo.getString("car_num");
                                String phone = jo.getString("phone");
                                Utils.saveValue(LoginActivity.this, "uid", uid);

                                // Binds the push alias to the new uid so pushes can target this
                                // user; the callback only logs and ignores the result code.
                                JPushInterface.setAlias(LoginActivity.this, uid, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {
                                        System.out.println("极光成功设置别名!!!!!!!!!!!!!!!!");
                                    }
                                });
                                Utils.saveValue(LoginActivity.this, "car_num", num);
                                Utils.saveValue(LoginActivity.this, "phone", phone);
                                Utils.saveValue(LoginActivity.this, "username", jo.getString("username"));
                                Toast.makeText(LoginActivity.this,
                                        getString(R.string.log_success),
                                        Toast.LENGTH_SHORT).show();
                                // Stores the login time in milliseconds as a string under
                                // "reload_time" for other screens to read.
                                Utils.saveValue(LoginActivity.this, "reload_time", System.currentTimeMillis() + "");
                                // SHOW_MAIN is sent through the handler, which closes this
                                // activity and tells the main screen to show the user page.
                                handler.sendEmptyMessage(SHOW_MAIN);
                            } else {
                                Toast.makeText(LoginActivity.this,
                                        jsonObject.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // The message has no obj, so the handler shows the generic login-error
                            // toast.
                            handler.sendEmptyMessage(LOGIN_ERROR);
                        } finally {
                            // Runs on every success or error path so the next login is allowed and
                            // any progress dialog goes away.
                            isProcess = false;
                            exitDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        isProcess = false;
                        handler.sendEmptyMessage(LOGIN_ERROR);
                    }
                });


            }
        }

        /**
         * Opens the password-recovery page in WebActivity, adding the shared parameters from
         * getParameter().
         */
        @JavascriptInterface
        public void forget() {
            if (!isProcess) {
                String strUrl = Constants.DOMAIN_PAGE
                        + "/index.php?tp=front/find_pw" + getParameter();
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", strUrl);
                IntentUtils.getInstance().startActivity(mContext, intent);
            }
        }

        @JavascriptInterface
        public void set_help() {
            if (!isProcess) {
                String strUrl = Constants.DOMAIN_PAGE
                        + "/index.php?appid=0&tp=control/set_help";
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", strUrl);
                IntentUtils.getInstance().startActivity(mContext, intent);
            }
        }

        @JavascriptInterface
        public void set_about() {

        }

        @JavascriptInterface
        public void set_secret() {

        }

        @JavascriptInterface
        public void set_baozhang() {

        }

        /**
         * Opens the native registration screen rather than a web page.
         */
        @JavascriptInterface
        public void gozc() {
            if (!isProcess) {
                Intent intent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void regpage(String str,String t) {

        }
    }

    /**
     * Sends the third-party identity (platform user id, nickname, avatar, optional unionid and
     * promid) to the server with the platform type code, and acts on the status it returns.
     */
    private void getUid(int type) {
        if (!isProcess) {
            isProcess = true;
            String deviceType = Utils.getMob();
            String url = Constants.DOMAIN_PAGE+ "/index.php?appid=0&tp=front/login&pt=1&op=login&type="+type;
            String stamp = Utils.getPhpStamp();
            String umeng = "";
            try {
                // The install channel is read from the manifest metadata key UMENG_CHANNEL; if the
                // package lookup fails, umeng stays empty and is sent as an empty value.
                umeng = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            url += "&stamp="+stamp+"&device_type="+deviceType+"&nick="+URLEncoder.encode(nick)
                    +"&accesstoken="+accessToken+"&logo="+URLEncoder.encode(String.valueOf(logo))+"&umstat="+umeng+getParameter();
            // promid and unionid are appended only when non-empty, so the server sees no such
            // parameter instead of an empty one.
            if (!TextUtils.isEmpty(promid)) {
                url += "&promid=" + promid;
            }
            if(!TextUtils.isEmpty(unionid)){
                url += "&unionid="+unionid;
            }

            HttpUtils http = new HttpUtils();
            http.configResponseTextCharset("GBK");
            // Replies are read as GBK, like the phone login reply.
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.result);
                        // Status "1" means the third-party account is already linked to a user;
                        // the same fields as the phone login are stored before the main screen is
                        // shown.
                        if (jsonObject.getString("status").equals("1")) {
                            JSONObject jo = jsonObject
                                    .getJSONObject("data");
                            uid = jo.getString("uid");
                            String num = jo.getString("car_num");
                            String phone = jo.getString("phone");
                            Utils.saveValue(LoginActivity.this, "uid", uid);
                            JPushInterface.setAlias(LoginActivity.this, uid, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    System.out.println("极光成功设置别名!!!!!!!!!!!!!!!!");
                                }
                            });
                            Utils.saveValue(LoginActivity.this, "car_num", num);
                            Utils.saveValue(LoginActivity.this, "phone", phone);
                            Utils.saveValue(LoginActivity.this, "username", jo.getString("username"));
                            Toast.makeText(LoginActivity.this,
                                    getString(R.string.log_success),
                                    Toast.LENGTH_SHORT).show();
                            Utils.saveValue(LoginActivity.this, "reload_time", System.currentTimeMillis() + "");
                            handler.sendEmptyMessage(SHOW_MAIN);
                        } else if (jsonObject.getString("status").equals("2")) {// 登录成功之后，没有被绑定
                            String strUrl = Constants.DOMAIN_PAGE
                                    + "/index.php?tp=front/bind&pt=1&type=" + type
                                    + "&accesstoken="+accessToken+getParameter();
                            IntentUtils.getInstance().startActivity(
                                    mContext,
                                    new Intent(mContext, WebActivity.class)
                                            .putExtra("url", strUrl));
                        } else { // 其它情况
                            // Other statuses show the server's message only when a "msg" key
                            // exists; otherwise nothing is shown.
                            if (jsonObject.has("msg")
                                    && jsonObject.getString("msg") != null) {
                                Toast.makeText(LoginActivity.this,
                                        jsonObject.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isProcess = false;
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    isProcess = false;
                }
            });
        }
    }

    /**
     * Message codes for the handler; the 2xx values come from the ShareSDK callbacks, the login
     * replies and authorize().
     */
    private final static int MSG_TOAST = 100;
    private final static int MSG_CONFIRM = 101;
    private final static int LOGIN_COMPLETE = 201;
    private final static int LOGIN_ERROR = 202;
    private final static int LOGIN_CANCEL = 203;
    private static final int SHOW_DIALOG = 204;
    private static final int SHOW_MAIN = 205;

    /**
     * Created when the activity is constructed, so it runs messages on the main thread; ShareSDK
     * and network callbacks post here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // Every message first closes the progress dialog, so any result, error or cancel ends
            // the loading state; SHOW_DIALOG then opens a fresh one.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (msg.what == MSG_TOAST) {
                Toast.makeText(LoginActivity.this, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_CONFIRM) {
            } else if (msg.what == LOGIN_COMPLETE) {// 第三方登录成功的回调
                // msg.obj holds the platform name from onComplete; for example "QQ" leads to
                // getUid(3), matching the type code the page sent to oauth().
                String strName = String.valueOf(msg.obj);
                if (strName.equals("QQ")) {
                    getUid(3);
                } else if (strName.equals("Wechat")) {
                    getUid(4);
                } else if (strName.equals("SinaWeibo")) {
                    getUid(2);
                }

                Toast.makeText(LoginActivity.this, "登录完成",
                        Toast.LENGTH_SHORT).show();

            } else if (msg.what == LOGIN_ERROR) {
                // A null obj comes from the phone login path and gets a generic error toast; a
                // Throwable comes from onError.
                if (msg.obj == null) {
                    Toast.makeText(LoginActivity.this, "登录错误",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Only WeChat exceptions saying the client is missing or a feature is
                    // unsupported show an install hint, matched by simple class name; other errors
                    // show no toast.
                    String expName = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)) {
                        Toast.makeText(LoginActivity.this, "请安装微信客户端",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msg.what == LOGIN_CANCEL) {
                Toast.makeText(LoginActivity.this, "登录取消",
                        Toast.LENGTH_SHORT).show();

            } else if (msg.what == SHOW_DIALOG) {
                // The loading dialog cannot be cancelled, so it stays until the next handler
                // message or onResume closes it.
                dialog = new SweetAlertDialog(mContext,
                        SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
                dialog.show();
                 dialog.setCancelable(false);
            } else if (msg.what == SHOW_MAIN) {
                // Closes this screen, then posts MSG_SHOW_MY to the main activity's handler held
                // by MyApplication.
                finish();
                MyApplication.getInstance().getMainHandler().sendEmptyMessage(MainActivity.MSG_SHOW_MY);
            }

            super.handleMessage(msg);
        };
    };
    /**
     * Filled from the platform user map in onComplete when it has a "unionid" key, and sent to the
     * server by getUid.
     */
    private String unionid = "";

    /**
     * Starts third-party authorization for the given platform and shows the loading dialog;
     * results come back through the PlatformActionListener methods of this activity.
     */
    private void authorize(Platform plat) {
        Log.i("LoginActivity", "authorize执行了");

        plat.setPlatformActionListener(this);

        // For SinaWeibo, SSO is turned off, so authorization happens in a web view instead of the
        // installed client app.
        if (plat.getName().equals("SinaWeibo")) { // 判断是否是新浪登录
            // 关闭SSO授权
            plat.SSOSetting(false);
        }
        // showUser(null) asks for authorization and then fetches the authorized user's own
        // profile, which reaches onComplete as the map.
        plat.showUser(null);// 授权并获取用户信息
        handler.sendEmptyMessage(SHOW_DIALOG);

    }

    @Override
    protected void onDestroy() {

        // Clears the stored QQ authorization and asks ShareSDK to drop cookies when authorizing,
        // so a later QQ login does not reuse the previous account.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.removeAccount(true);
        ShareSDK.removeCookieOnAuthorize(true);
        super.onDestroy();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        handler.sendEmptyMessage(LOGIN_CANCEL);
    }

    /**
     * Runs when authorization and the profile fetch succeed: copies id, nickname, avatar and
     * unionid into fields that getUid reads later, then posts the platform name to the handler.
     */
    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> map) {
        // 成功
        isProcess = false;
        accessToken = plat.getDb().getUserId();// 获取授权用户的openid

        if(map.containsKey("unionid")){
            unionid = map.get("unionid").toString();
            Log.d(TAG, "unionid = "+unionid);
        }
        Log.d(TAG, "accessToken = "+accessToken);
        nick = plat.getDb().getUserName();// 获取用户昵称
        logo = plat.getDb().getUserIcon();// 获取用户头像的url

        // A fresh Message is built, not an obtained one, and carries the platform name such as
        // "Wechat" in obj.
        Message msg = new Message();
        msg.obj = plat.getName();
        msg.what = LOGIN_COMPLETE;
        handler.sendMessage(msg);
    }

    /**
     * Forwards the failure to the handler with the Throwable in obj so the handler can tell a
     * missing WeChat client from other errors.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // 登录失败
        Message msg = new Message();
        msg.what = LOGIN_ERROR;
        // arg1 and arg2 carry a fixed 2 and the ShareSDK action code; the handler reads only obj.
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        handler.sendMessage(msg);
    }

}
