/*
 * Drives the login screen's WebView through the js helper, calling page functions such as login,
 * oauth, forget and gozc. Each test then checks what was saved with Utils, which toast was shown,
 * or which activity was started next. openLogin builds a MainActivity before the LoginActivity, so
 * the tab that becomes checked after a successful login can be read from it. It then drains the
 * main looper and clears recorded starts, so each test sees only the activities its own action
 * opens. The QQ and Wechat cases fill ShareSDK platform databases before calling oauth, so the
 * sign-in uses the user IDs stored there.
 */
package com.tortavia.wysy99;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tortavia.wysy99.activity.LoginActivity;
import com.tortavia.wysy99.activity.MainActivity;
import com.tortavia.wysy99.activity.RegisterActivity;
import com.tortavia.wysy99.activity.WebActivity;
import com.tortavia.wysy99.common.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone and password, through QQ, WeChat or Weibo, and the login page's links. */
public class LoginTest extends AppCase {
    /**
     * Kept so a test can read which bottom tab is checked once the login screen has finished.
     */
    private MainActivity main;
    private LoginActivity login;
    private WebView page;

    @Before
    public void openLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page = (WebView) login.findViewById(R.id.webview);
        // Runs pending main-thread work from both setups before starts are cleared; without this,
        // an activity started during setup could be returned later by awaitStarted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void phoneLoginSavesTheUserAndShowsTheMyTab() throws Exception {
        // The login page is loaded with pt=1, ver=1.0 and an imei parameter whose value is not
        // checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://shop.example/index.php?tp=front/login&op=show&pt=1&ver=1.0&imei="));
        // The password includes & and +, which have a meaning in URL-encoded data. On success the
        // site answers with uid 1001, a cart count of 2 and a username, and the lines below check
        // all three.
        js(page, "login", "13800000001", "12&34+56");
        await(() -> login.isFinishing());
        assertEquals("1001", Utils.getValue(app, "uid", "0"));
        assertEquals("2", Utils.getValue(app, "car_num", "0"));
        assertEquals("小明", Utils.getValue(app, "username", ""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The tab check follows an idle so that main-thread work queued by the login has run
        // before the radio group is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.home_rb_my, main.radioGroup.getCheckedRadioButtonId());
    }

    @Test
    public void refusedLoginShowsTheSiteMessageAndSavesNothing() throws Exception {
        js(page, "login", "13800000001", "wrong");
        // A refused login shows the site's own message, keeps the screen open and leaves uid at
        // its default.
        assertEquals("手机号或密码错误", awaitToast());
        assertEquals("0", Utils.getValue(app, "uid", "0"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void boundQqAccountLogsIn() throws Exception {
        // Stored QQ user data is what the oauth call with 3 signs in with here, and that bound ID
        // maps to uid 1002.
        ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", "qq_1002");
        ShareSDK.getPlatform(QQ.NAME).getDb().put("nickname", "阿花");
        js(page, "oauth", 3);
        await(() -> login.isFinishing());
        assertEquals("1002", Utils.getValue(app, "uid", "0"));
    }

    @Test
    public void unboundWechatAccountOpensTheBindPage() throws Exception {
        ShareSDK.getPlatform("Wechat").getDb().put("userID", "wx_new");
        ShareSDK.getPlatform("Wechat").getDb().put("nickname", "新人");
        js(page, "oauth", 4);
        Intent bind = awaitStarted();
        assertEquals(WebActivity.class.getName(), bind.getComponent().getClassName());
        // The bind URL carries the platform number as type and the stored platform user ID as
        // accesstoken. pt=1 appears twice in the expected prefix.
        assertTrue(bind.getStringExtra("url").startsWith("http://shop.example/index.php?tp=front/bind&pt=1&type=4&accesstoken=wx_new&pt=1"));
        assertEquals("0", Utils.getValue(app, "uid", "0"));
    }

    @Test
    public void signInCancelAndErrorShowTheirToasts() {
        // Calls the ShareSDK callbacks directly with action code 8. Each toast is read only after
        // an idle, so that posted work has run.
        login.onCancel(ShareSDK.getPlatform("SinaWeibo"), 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        login.onError(ShareSDK.getPlatform("SinaWeibo"), 8, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenForgottenPasswordHelpAndRegister() throws Exception {
        // Each link is called in turn and its started intent is read before the next call, so each
        // awaitStarted matches its own link.
        js(page, "forget");
        assertTrue(awaitStarted().getStringExtra("url").startsWith("http://shop.example/index.php?tp=front/find_pw&pt=1"));
        js(page, "set_help");
        assertEquals("http://shop.example/index.php?appid=0&tp=control/set_help", awaitStarted().getStringExtra("url"));
        js(page, "gozc");
        assertEquals(RegisterActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
