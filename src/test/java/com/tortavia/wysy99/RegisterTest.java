/*
 * Drives the register screen's WebView with js and follows a registration through to a login.
 * openRegister builds MainActivity and pauses and stops it, as it would be behind the register
 * screen. The test later brings it back with the intent the register screen starts. Once
 * MainActivity resumes it starts RegisterSucceedActivity, and the new account then logs in with
 * the same password.
 */
package com.tortavia.wysy99;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tortavia.wysy99.activity.LoginActivity;
import com.tortavia.wysy99.activity.MainActivity;
import com.tortavia.wysy99.activity.RegisterActivity;
import com.tortavia.wysy99.activity.RegisterSucceedActivity;
import com.tortavia.wysy99.common.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, then the register-succeeded screen; the register page's links. */
public class RegisterTest extends AppCase {
    private ActivityController<MainActivity> main;
    private RegisterActivity register;
    private WebView page;

    @Before
    public void openRegister() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping main here lets the test later deliver the returned intent and run restart,
        // start and resume on it.
        main.pause().stop();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        page = (WebView) register.findViewById(R.id.webview);
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void registrationReturnsToMainWhichShowsTheSucceededScreen() throws Exception {
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://shop.example/index.php?tp=front/reg&pt=1"));
        // Arguments are phone, code, password and a fourth value passed empty. The password holds
        // & and +, and the login at the end uses it unchanged.
        js(page, "reg", "13600000009", "1234", "pw&9+", "");
        Intent back = awaitStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1004", Utils.getValue(app, "uid", "0"));
        assertEquals("注册成功", awaitToast());
        assertTrue(register.isFinishing());

        // Delivers the intent the register screen started, then runs the steps from restart to
        // resume; RegisterSucceedActivity must be started as a result.
        main.newIntent(back).restart().start().resume();
        assertEquals(RegisterSucceedActivity.class.getName(), awaitStarted().getComponent().getClassName());
        Robolectric.buildActivity(RegisterSucceedActivity.class).setup();

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        js((WebView) login.findViewById(R.id.webview), "login", "13600000009", "pw&9+");
        await(() -> login.isFinishing());
    }

    @Test
    public void refusedRegistrationShowsTheSiteMessage() throws Exception {
        js(page, "reg", "13800000001", "1234", "pw", "");
        assertEquals("该手机号已注册", awaitToast());
        assertEquals("0", Utils.getValue(app, "uid", "0"));
    }

    @Test
    public void signInErrorShowsItsToast() throws Exception {
        // oauth with 2 on this page ends in the sign-in error toast.
        js(page, "oauth", 2);
        assertEquals("登录错误", awaitToast());
    }

    @Test
    public void pageLinksOpenTheirPages() throws Exception {
        // links and pages are parallel arrays, and each page path is checked as a prefix after
        // appid=0&tp=. The set_baozhang page also carries uid=0, since no user is saved in this
        // test.
        String[] links = {"set_fuwu", "set_help", "set_baozhang", "set_about", "set_secret"};
        String[] pages = {"control/set_fuwu", "control/set_help", "control/set_baozhang&pt=1&tab=detail&uid=0", "control/set_about_us", "control/set_secret"};
        for (int i = 0; i < links.length; i++) {
            js(page, links[i]);
            assertTrue(awaitStarted().getStringExtra("url").startsWith("http://shop.example/index.php?appid=0&tp=" + pages[i]));
        }
    }
}
