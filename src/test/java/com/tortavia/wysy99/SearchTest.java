/*
 * Checks SearchActivity: hot tags fetched from the site become buttons, and a search opens
 * WebActivity with the URL-encoded text. Each search is recorded in Hawk under goods_search, and a
 * SEARCH_FINISH broadcast closes the screen. recent reads that stored list back by calling each
 * item's getName reflectively, so the tests check stored order rather than views. The list keeps
 * the ten newest searches, newest first, and moves a repeated search to the front.
 */
package com.tortavia.wysy99;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.orhanobut.hawk.Hawk;
import com.tortavia.wysy99.activity.SearchActivity;
import com.tortavia.wysy99.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: hot tags from the site, the recent searches kept, the trash and SEARCH_FINISH. */
public class SearchTest extends AppCase {
    private SearchActivity search;

    @Before
    public void openSearch() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Types the text and clicks the search button, the same path a user takes.
     */
    private void searchFor(String text) {
        ((EditText) search.findViewById(R.id.home_search_content)).setText(text);
        search.findViewById(R.id.search).performClick();
    }

    /**
     * getName is looked up as a declared method and made accessible, so it can be read even when
     * it is not public. An empty store returns null here, and the loop would then throw.
     */
    private static List<String> recent() throws Exception {
        List<String> names = new ArrayList<String>();
        for (Object item : (List<?>) Hawk.get("goods_search")) {
            Method name = item.getClass().getDeclaredMethod("getName");
            name.setAccessible(true);
            names.add((String) name.invoke(item));
        }
        return names;
    }

    @Test
    public void hotTagsShowAndASearchIsKeptAndOpensItsResults() throws Exception {
        final RelativeLayout hot = (RelativeLayout) search.findViewById(R.id.hot_relative);
        // Eight tag buttons are expected. A click on the second one searches its text and records
        // it ahead of the earlier search.
        await(() -> hot.getChildCount() == 8);
        assertEquals("面膜", ((Button) hot.getChildAt(0)).getText().toString());
        searchFor("保温杯");
        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), results.getComponent().getClassName());
        // title is the UTF-8 percent-encoding of the typed text.
        assertTrue(results.getStringExtra("url").startsWith("http://shop.example/index.php?tp=front/search&title=%E4%BF%9D%E6%B8%A9%E6%9D%AF&pt=1"));
        hot.getChildAt(1).performClick();
        assertEquals(Arrays.asList("蓝牙耳机", "保温杯"), recent());
    }

    @Test
    public void emptyEntryIsRefusedAndNothingKept() {
        // An empty entry is refused with a toast before anything is stored or started.
        searchFor("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(Hawk.get("goods_search"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recentSearchesKeepTenNewestFirstWithoutRepeats() throws Exception {
        // Eleven searches, t0 to t10, go into a ten-item list, so t0, the oldest, is dropped.
        // Searching t5 again moves it to the front and still leaves ten entries.
        for (int i = 0; i <= 10; i++) {
            searchFor("t" + i);
        }
        assertEquals(Arrays.asList("t10", "t9", "t8", "t7", "t6", "t5", "t4", "t3", "t2", "t1"), recent());
        searchFor("t5");
        assertEquals(Arrays.asList("t5", "t10", "t9", "t8", "t7", "t6", "t4", "t3", "t2", "t1"), recent());
    }

    @Test
    public void trashClearsTheRecentSearches() throws Exception {
        searchFor("口红");
        // The first extra build is discarded. The second one's lately_relative must hold one entry
        // for 口红, and the pause-to-resume cycle must not add it twice.
        Robolectric.buildActivity(SearchActivity.class).setup();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity again = controller.get();
        RelativeLayout lately = (RelativeLayout) again.findViewById(R.id.lately_relative);
        assertEquals(1, lately.getChildCount());
        controller.pause().stop().restart().start().resume();
        assertEquals(1, lately.getChildCount());
        View trash = again.findViewById(R.id.empty_search);
        // A tap on the trash empties the stored list, removes the entry views and shows no_search.
        long now = SystemClock.uptimeMillis();
        trash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        trash.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(recent().isEmpty());
        assertEquals(0, lately.getChildCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_search).getVisibility());
    }

    @Test
    public void searchFinishBroadcastClosesTheScreen() {
        // Sent on the application context. The idle lets the registered receiver run before
        // isFinishing is read.
        app.sendBroadcast(new Intent("SEARCH_FINISH"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
    }
}
