/*
 * Checks each bottom tab's content and the pages it opens. tab builds a fresh MainActivity, clears
 * earlier starts, clicks a tab and returns the shown fragment's view. loaded reads the URL last
 * loaded by that view's webview. startedUrl waits for the next start and requires it to be
 * WebActivity. Most checks call the page's bridge with js and then look at the started intent, a
 * toast or the dialog text. Values saved with Utils or Hawk before a tab opens, such as uid, init
 * and register, change the URLs the tabs load and what MainActivity starts.
 */
package com.tortavia.wysy99;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortavia.wysy99.activity.CertificationActivity;
import com.tortavia.wysy99.activity.MainActivity;
import com.tortavia.wysy99.activity.MoreDisActivity;
import com.tortavia.wysy99.activity.NoteActivity;
import com.tortavia.wysy99.activity.RegisterSucceedActivity;
import com.tortavia.wysy99.activity.SearchActivity;
import com.tortavia.wysy99.activity.WebActivity;
import com.orhanobut.hawk.Hawk;
import com.tortavia.wysy99.bean.RealInfo;
import com.tortavia.wysy99.common.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover, Trial, Cart and My tabs, and the web pages they open. */
public class TabsTest extends AppCase {

    /**
     * Clearing after setup drops the guide screen MainActivity starts on creation, so awaitStarted
     * later returns only starts caused by the test. The second idle lets the fragment's view
     * finish its own loading.
     */
    private View tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(id).performClick();
        Fragment fragment = MainTest.shown(main);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private String loaded(View page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Fails the test if the next start is not WebActivity, and otherwise returns its url extra.
     */
    private String startedUrl() throws Exception {
        Intent intent = awaitStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void discoverOpensSearchNotesAndTopCategories() throws Exception {
        View page = tab(R.id.home_rb_dis);
        page.findViewById(R.id.discover_search).performClick();
        assertEquals(SearchActivity.class.getName(), awaitStarted().getComponent().getClassName());
        page.findViewById(R.id.discover_note).performClick();
        assertEquals(NoteActivity.class.getName(), awaitStarted().getComponent().getClassName());
        page.findViewById(R.id.discover_sort).performClick();
        Intent more = awaitStarted();
        assertEquals(MoreDisActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("0", more.getStringExtra("moreid"));
    }

    @Test
    public void cartShowsTheCartPage() {
        // With no saved user, the cart URL carries uid=0 and appid=99.
        assertTrue(loaded(tab(R.id.home_rb_cart)).startsWith("http://shop.example/index.php?tp=front/cart&pt=1&appid=99&uid=0&imei="));
    }

    @Test
    public void trialShowsThePortalWithChannelAndNameAndKeepsOnlySiteLinks() throws Exception {
        // The init JSON supplies logo and username, which appear in the portal URL as logo and as
        // the URL-encoded uname.
        Utils.saveValue(app, "init", "{\"logo\":\"L.png\",\"username\":\"小明\"}");
        View page = tab(R.id.home_rb_go);
        WebView webView = (WebView) page.findViewById(R.id.webview);
        String url = loaded(page);
        assertTrue(url.startsWith("http://portal.example/index.php?tp=login/dzlogin&umstat=wysy99&uname=%E5%B0%8F%E6%98%8E&logo=L.png&pt=1&appid=99&uid=0"));
        // Splitting on &sign= gives one piece more than there are matches, so this requires
        // exactly two sign parameters.
        assertEquals(2, url.split("&sign=").length - 1);

        // A shop.example link is loaded in the same WebView and reported as handled, starting
        // nothing. A link to another host instead starts an ACTION_VIEW intent carrying that URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://shop.example/index.php?tp=x"));
        assertEquals("http://shop.example/index.php?tp=x", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/page");
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("http://other.example/page", system.getDataString());

        // httpget with a tp path opens that page in WebActivity with pt=1.
        js(webView, "httpget", "front/trial");
        assertTrue(startedUrl().startsWith("http://shop.example/index.php?tp=front/trial&pt=1"));
    }

    @Test
    public void myShowsTheUserCentreAndItsBridgeOpensPages() throws Exception {
        Utils.saveValue(app, "uid", "1001");
        View page = tab(R.id.home_rb_my);
        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertTrue(loaded(page).startsWith("http://shop.example/index.php?tp=front/ucenter&pt=1&appid=99&uid=1001&imei="));
        js(webView, "recharge");
        assertTrue(startedUrl().startsWith("http://shop.example/index.php?tp=front/recharge&pt=1"));
        // The fields of the JSON argument are added as query parameters after tp, so status 2
        // becomes status=2.
        js(webView, "httpget", "front/order", "{\"status\":\"2\"}");
        assertTrue(startedUrl().startsWith("http://shop.example/index.php?tp=front/order&status=2&pt=1"));
        page.findViewById(R.id.imgRight).performClick();
        Intent settings = awaitStarted();
        assertEquals("设置", settings.getStringExtra("title"));
        js(webView, "qqgroup");
        // Only the end of the QQ-group intent's data is checked: an encoded k parameter.
        assertTrue(awaitStarted().getDataString().endsWith("%26k%3Dqqgroupkey99wysy"));
        // Arguments are an id number, three image names, a status and a name. The id number
        // reaches CertificationActivity inside a RealInfo, read back with getSfz.
        js(webView, "realname", "110101", "u.png", "d.png", "h.png", "审核中", "小明");
        Intent real = awaitStarted();
        assertEquals(CertificationActivity.class.getName(), real.getComponent().getClassName());
        assertEquals("110101", ((RealInfo) real.getSerializableExtra("realInfo")).getSfz());
    }

    @Test
    public void leavingTheMyTabBeforeTheRegisterScreenIsDueKeepsTheAppUp() throws Exception {
        // Sets register after the My tab is shown, then pauses, resumes and switches to the home
        // tab. After a real 1.2 s sleep, exactly one RegisterSucceedActivity must have started.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.home_rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Hawk.put("register", true);
        shadowOf(app).clearNextStartedActivities();
        controller.pause().resume();
        controller.get().findViewById(R.id.home_rb_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1200);
        assertEquals(RegisterSucceedActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void realnameBeforeLoginOnlyWarns() throws Exception {
        // With no saved uid, realname only shows the login warning and starts nothing.
        js((WebView) tab(R.id.home_rb_my).findViewById(R.id.webview), "realname", "1", "u", "d", "h", "0", "n");
        assertEquals("请先登录你的账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareShowsOnlyThePlatformsInItsIds() throws Exception {
        // The last argument, 1,3, is the list of platform ids. The dialog message must name QQ and
        // Wechat and none of the other five platforms.
        js((WebView) tab(R.id.home_rb_my).findViewById(R.id.webview), "shiyong_share", "标题", "内容", "http://shop.example/s", "i.png", "1", "1,3");
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown.contains("QQ") && shown.contains("Wechat"));
        assertFalse(shown.contains("QZone") || shown.contains("WechatMoments") || shown.contains("SinaWeibo")
                || shown.contains("ShortMessage") || shown.contains("WechatFavorite"));
    }

    @Test
    public void webPageShowsItsUrlAndTitleAndBackCloses() {
        // The right extra becomes the txtRight text. A title received by the chrome client
        // replaces txtTitle, and the back view finishes the activity.
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "http://shop.example/index.php?tp=front/daysign")
                .putExtra("right", "签到规则");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity web = controller.get();
        WebView webView = (WebView) web.findViewById(R.id.webview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://shop.example/index.php?tp=front/daysign", shadowOf(webView).getLastLoadedUrl());
        assertEquals("签到规则", ((TextView) web.findViewById(R.id.txtRight)).getText().toString());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "每日签到");
        assertEquals("每日签到", ((TextView) web.findViewById(R.id.txtTitle)).getText().toString());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}
