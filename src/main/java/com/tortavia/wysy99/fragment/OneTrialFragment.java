/*
 * Builds a login URL for a separate portal from the install channel, the saved profile and a
 * signature. It shows that URL in a WebView that keeps same-site links inside and hands other
 * links to the system. onViewCreated assembles the URL and calls setWebView, whose WebViewClient
 * asks isSiteUrl about each navigation. isSiteUrl compares hosts against the url field, so that
 * field has to be set before the first load. Through ContactPlugin, page scripts can show messages
 * and open DOMAIN_PAGE routes in WebActivity.
 */
package com.tortavia.wysy99.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tortavia.wysy99.R;
import com.tortavia.wysy99.activity.WebActivity;
import com.tortavia.wysy99.base.BaseFragment;
import com.tortavia.wysy99.common.Constants;
import com.tortavia.wysy99.common.Utils;
import com.tortavia.wysy99.slidedemo.base.IntentUtils;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTrialFragment extends BaseFragment {


    private WebView webview;
    private String url;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_onetrial;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview = (WebView) view.findViewById(R.id.webview);

        //从清单文件里面获取UMENG_CHANNEL
        String umeng = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data, which throws inside the try.
            // Any failure leaves the channel empty.
            umeng = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //从配置信息获取登录的头像和昵称
        String strInit = Utils.getValue(mContext, "init", "");
        String logo = "";
        String uname = "";
        if (!TextUtils.isEmpty(strInit)) {
            try {
                // A missing key throws JSONException. Because logo is read first, a profile with a
                // logo but no username keeps the logo and leaves uname empty.
                JSONObject jo = new JSONObject(strInit);
                logo = jo.getString("logo");
                uname = jo.getString("username");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //拼接登录链接并附带签名
        url = "http://portal.example/index.php?tp=login/dzlogin&umstat=" + umeng + "&uname=" + URLEncoder.encode(uname)
                + "&logo=" + URLEncoder.encode(logo) + getParameter() + "&sign=" + Utils.getMD5Str(uid + "SIGN_SALT_PLACEHOLDER");

        // Must come after the url assignment, because setWebView loads url and isSiteUrl compares
        // hosts against it.
        setWebView();
    }

    @Override
    protected void lazyLoad() {

    }

    private void setWebView() {
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
        //开启数据库缓存
        webview.getSettings().setDatabaseEnabled(true);
        //开启拥有缓存
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setAppCacheMaxSize(Integer.MAX_VALUE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new ContactPlugin(), "contact");

        // Returning true for every link means the WebView never navigates by itself. Same-site
        // links are loaded explicitly, and other links go to an ACTION_VIEW activity. If no
        // activity can handle a link, it is dropped after the trace is logged.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 该对象处理网页加载，本站页面在 WebView 内打开，其它链接交给系统处理
                if (isSiteUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                //返回值是true的时候控制去WebView打开(如果为false说明没有处理url,系统会自动处理url.
                // 比如根据不同的scheme处理不同的事件, 比如根据协议跳转第三方应用 )
                return true;
            }
        });
        webview.getSettings().setDefaultTextEncodingName("GBK");
        webview.getSettings().setUseWideViewPort(true);

        webview.loadUrl(url);
    }

    /**
     * Accepts only http or https links that have a host, matched case-insensitively against the
     * login URL's host or DOMAIN_PAGE's host. The match is exact, so a subdomain does not count. A
     * tel: link or a page on another host returns false and is opened outside the app.
     */
    private boolean isSiteUrl(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || scheme == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        // Reads the url field, not the navigation target, so the host compared against stays the
        // login host.
        return host.equalsIgnoreCase(Uri.parse(url).getHost())
                || host.equalsIgnoreCase(Uri.parse(Constants.DOMAIN_PAGE).getHost());
    }


    /**
     * Bridge registered as "contact". Its methods run on a WebView background thread when page
     * scripts call them.
     */
    private final class ContactPlugin {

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
                    // Only values are encoded; keys and tp go in as given. Malformed JSON is
                    // logged, and nothing opens.
                    sb.append("&" + key + "=" + URLEncoder.encode(value));
                }
                String url = Constants.DOMAIN_PAGE + "/index.php?tp=" + tp + sb.toString() + getParameter();
                Intent intent = new Intent();
                intent.setClass(mContext, WebActivity.class);
                intent.putExtra("url", url);
                IntentUtils.getInstance().startActivity(mContext,intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update() {

    }
}
