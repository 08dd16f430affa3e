/*
 * Drives the home page inside MainActivity against the local SiteServer that AppCase starts. The
 * first test runs the full launch through startApp and checks the countdown clock, texts,
 * recommend rows and banners, reading each tap back through the next started activity. The other
 * two save home data with Utils.saveValue and build MainActivity directly, so the page renders
 * from those saved values alone.
 */
package com.tortavia.wysy99;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavia.wysy99.activity.MainActivity;
import com.tortavia.wysy99.activity.SortActivty;
import com.tortavia.wysy99.common.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (FirstPager) from the saved home data. */
public class HomeTest extends AppCase {

    /**
     * Waits for the next started activity, takes it and returns its "url" extra.
     */
    private String startedUrl() throws Exception {
        return awaitStarted().getStringExtra("url");
    }

    @Test
    public void homeShowsTheSiteDataAndEachTapOpensItsPage() throws Exception {
        MainActivity main = startApp();
        final TextView clock = (TextView) main.findViewById(R.id.daojishi);
        // Eight characters means the clock shows HH:mm:ss and the countdown is running.
        await(() -> clock.getText().length() == 8);
        String[] hms = clock.getText().toString().split(":");
        int shown = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        // Expects the seconds left until 10:00 (36000 s) within 5 s: at 09:00 that is 3600, and at
        // 11:00 floorMod(-3600, 86400) wraps to 82800, the next day's 10:00.
        assertTrue(Math.abs(Math.floorMod(36000 - LocalTime.now().toSecondOfDay(), 86400) - shown) < 5);
        assertEquals("砍到0元免费拿", ((TextView) main.findViewById(R.id.txtBargain)).getText().toString());
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.layout_recommend_linear);
        assertEquals(2, rows.getChildCount());
        assertEquals("数码  好物精选", ((TextView) rows.getChildAt(0).findViewById(R.id.recommend_item_title)).getText().toString());
        RecyclerView goods = (RecyclerView) rows.getChildAt(1).findViewById(R.id.recommend_item_recDigit);
        assertEquals(3, goods.getAdapter().getItemCount());
        goods.getChildAt(0).performClick();
        // Only the start is compared, so parameters after pt=1 may vary.
        assertTrue(startedUrl().startsWith("http://shop.example/index.php?tp=front/goodsdetail&gid=305&pt=1"));

        ViewPager banners = find(main.findViewById(R.id.headPage), ViewPager.class);
        assertEquals(4, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        String signed = startedUrl();
        assertTrue(signed.contains("tp=front/goodsdetail&gid=201&pt=1"));
        // Counts "&sign=" by splitting, and split drops trailing empty parts, so this holds while
        // the url does not end with the marker. The first banner's url carries it twice, the
        // second banner's once.
        assertEquals(2, signed.split("&sign=").length - 1);
        banners.getChildAt(1).performClick();
        String plain = startedUrl();
        assertTrue(plain.contains("tp=acts/time_buy"));
        assertEquals(1, plain.split("&sign=").length - 1);

        View bargain = main.findViewById(R.id.recBargain);
        long now = SystemClock.uptimeMillis();
        bargain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and up 50 ms apart at (10, 10) make a tap through the view's touch handling, as a
        // finger would.
        bargain.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(startedUrl().startsWith("http://shop.example/index.php?tp=acts/kanjia&id=1&pt=1"));

        main.findViewById(R.id.navi_item_sd).performClick();
        Intent notes = awaitStarted();
        assertEquals(SortActivty.class.getName(), notes.getComponent().getClassName());
        assertEquals("3", notes.getStringExtra("flag"));
        main.findViewById(R.id.navi_item_sign).performClick();
        Intent sign = awaitStarted();
        assertTrue(sign.getStringExtra("url").contains("tp=front/daysign&pt=1"));
        assertEquals("签到规则", sign.getStringExtra("right"));

        pull((SwipeRefreshLayout) main.findViewById(R.id.RefreshLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After a pull and 2 s of looper time there are still two rows, so a refresh replaces the
        // rows rather than adding to them.
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void aFifthBannerOpensItsOwnPage() throws Exception {
        StringBuilder eyes = new StringBuilder("[");
        for (int i = 1; i <= 5; i++) {
            eyes.append(i > 1 ? "," : "").append("{\"pic\":\"p").append(i).append("\",\"url\":\"http://shop.example/index.php?tp=front/task").append(i).append("\",\"signtype\":\"1\",\"refid\":\"0\"}");
        }
        // Five banners p1..p5, each with its own task url, are saved under "eye" before
        // MainActivity reads them.
        Utils.saveValue(app, "eye", eyes.append("]").toString());
        // Built directly rather than through startApp, so the page shows the values just saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Forgets activities started during setup, so the next one is the tap's.
        shadowOf(app).clearNextStartedActivities();
        // instantiateItem builds the fifth page's view through the adapter, so the tap does not
        // depend on which pages the pager has created.
        ViewPager banners = find(main.findViewById(R.id.headPage), ViewPager.class);
        ((View) banners.getAdapter().instantiateItem(banners, 4)).performClick();
        assertTrue(startedUrl().startsWith("http://shop.example/index.php?tp=front/task5&pt=1"));
    }

    @Test
    public void bargainCountdownEndHidesItAndClearsTheSavedValue() {
        // An empty kanjia list and a count_down of "1500"; the countdown ends within the 2 s of
        // looper time idled below.
        Utils.saveValue(app, "bargain", "{\"kanjia\":[],\"count_down\":[\"1500\"],\"sub_title\":[\"砍价\"]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View countdown = main.findViewById(R.id.cvBargain);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        View bargain = main.findViewById(R.id.recBargain);
        shadowOf(app).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        bargain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bargain.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // With no bargain items, a tap starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("1500", Utils.getValue(app, "count_down", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The end hides the countdown with INVISIBLE, which keeps its space in the layout, and
        // clears the saved count_down.
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        assertEquals("", Utils.getValue(app, "count_down", ""));
    }
}
