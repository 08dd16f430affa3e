/*
 * Runs the app from its launch intent, the way the system would, against a local SiteServer that
 * plain HTTP traffic is sent to through the proxy properties. It waits for the launcher to start
 * its next activity and builds that activity. It then lays the window out at 720 by 1280, prints
 * each visible non-empty text in tree order, and writes a PNG of the drawn window to
 * target/start.png. Native graphics mode makes drawing to the Canvas produce real pixels for that
 * file.
 */
package com.tortavia.wysy99;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import site.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the site stand-in, the launcher started as the system starts it, then the main
 * screen it opens; prints the main screen's texts and writes its screenshot. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The port the server reports becomes the proxy port, so the app's HTTP requests reach
        // this server.
        SiteServer site = SiteServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        // Granted before launch so that phone-state reads made during start-up are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Intent next = null;
        // Polls up to 200 times at 50 ms, about ten seconds, idling the looper each time. If
        // nothing starts, next stays null and the build below throws.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();
        // Exact specs that match the bitmap size, so the drawn window fills the whole screenshot.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("Main screen (" + main.getClass().getSimpleName() + ") shows:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png);
        site.stop();
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree, so
     * hidden text is never printed. Buttons are TextViews, so their labels are listed too.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
