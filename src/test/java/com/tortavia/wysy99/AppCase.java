package com.tortavia.wysy99;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tortavia.wysy99.activity.MainActivity;
import com.tortavia.wysy99.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import site.SiteServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What every test shares: the site stand-in behind the proxy settings, the granted phone state, waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected SiteServer site;
    protected Application app;

    @Before
    public void startSite() throws Exception {
        site = SiteServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** Runs the main looper until the condition holds: network answers arrive there. */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("waited in vain");
    }

    protected Intent awaitStarted() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String awaitToast() throws Exception {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app as a user starts it: the launcher loads the home data, then the main screen it opens. */
    protected MainActivity startApp() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted()).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Calls a method of a page's `contact` bridge, as the page's JavaScript does. */
    protected static void js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("contact");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        fail("no bridge method " + name);
    }

    /** A pull on the refresh layout: runs the listener it was given. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    protected static <T extends View> T find(View view, Class<T> kind) {
        if (kind.isInstance(view)) return kind.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }
}
