/*
 * Checks the launcher and the main screen. WelcomeActivity fetches home data, saves it with Utils
 * and starts MainActivity, even when the site is stopped. MainActivity then starts
 * GuideDialogActivity, shows the saved cart count as a badge, swaps a fragment into fl_container
 * for each bottom tab, and asks for confirmation before leaving on Back. Values saved under keys
 * such as car_num, eye, bargain and goodstype are the state that links these screens. The static
 * shown helper is also used by TabsTest to read the current fragment.
 */
package com.tortavia.wysy99;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.tortavia.wysy99.activity.GuideDialogActivity;
import com.tortavia.wysy99.activity.MainActivity;
import com.tortavia.wysy99.activity.WelcomeActivity;
import com.tortavia.wysy99.common.Utils;
import com.tortavia.wysy99.fragment.CartFragment;
import com.tortavia.wysy99.fragment.DiscoverFragment;
import com.tortavia.wysy99.fragment.MyFragment;
import com.tortavia.wysy99.fragment.OneTrialFragment;
import com.tortavia.wysy99.service.MessageService;
import com.tortavia.wysy99.view.FirstPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppCase {

    /**
     * Drains the main looper first, because a fragment transaction started by a tab click runs
     * later. Returns null if fl_container holds no fragment.
     */
    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void launcherSavesHomeDataThenMainOpensGuideAndCartBadge() throws Exception {
        // Saved before launch, so MainActivity already has a count of 3 when it is created and
        // shows "3" on the badge.
        Utils.saveValue(app, "car_num", "3");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The site's home response fills eye with four entries and goodstype with two. bargain
        // holds an object whose sub_title array starts with the checked text.
        assertEquals(4, new JSONArray(Utils.getValue(app, "eye", "")).length());
        assertEquals("砍到0元免费拿", new JSONObject(Utils.getValue(app, "bargain", "")).getJSONArray("sub_title").get(0));
        assertEquals(2, new JSONArray(Utils.getValue(app, "goodstype", "")).length());

        // Built from the intent the launcher started, so MainActivity gets the same extras it
        // would get in the app; its creation starts the guide dialog first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(GuideDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.badge.getVisibility());
        assertEquals("3", main.badge.getText().toString());
        assertTrue(shown(main) instanceof FirstPager);
    }

    @Test
    public void launcherOpensMainEvenWithoutTheSite() throws Exception {
        // With the site stopped, the launcher still starts MainActivity, and eye keeps the default
        // passed to getValue because nothing was saved.
        site.stop();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("", Utils.getValue(app, "eye", ""));
    }

    @Test
    public void badgeFollowsTheSavedCartCount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The service is started before any save. Each check follows an idle so queued updates
        // reach the badge. A count of 5 shows "5", and a count of 0 hides the badge, the same as
        // no saved count.
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.badge.getVisibility());
        Utils.saveValue(app, "car_num", "5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.badge.getVisibility());
        assertEquals("5", main.badge.getText().toString());
        Utils.saveValue(app, "car_num", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.badge.getVisibility());
    }

    @Test
    public void eachTabShowsItsFragmentAndTheCentreButtonSelectsTrial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs and kinds are parallel arrays: a click on tabs[i] must put a kinds[i] fragment in
        // the container. Home comes last, so the loop ends on the start fragment before layoutGo
        // is tried.
        int[] tabs = {R.id.home_rb_dis, R.id.home_rb_go, R.id.home_rb_cart, R.id.home_rb_my, R.id.home_rb_home};
        Class<?>[] kinds = {DiscoverFragment.class, OneTrialFragment.class, CartFragment.class, MyFragment.class, FirstPager.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(kinds[i], shown(main).getClass());
        }
        // The centre item must be visible. A click on its layoutGo layout selects the same trial
        // fragment as the home_rb_go tab.
        assertTrue(main.findViewById(R.id.navi_item_sd).isShown());
        main.findViewById(R.id.layoutGo).performClick();
        assertEquals(OneTrialFragment.class, shown(main).getClass());
    }

    @Test
    public void backKeyAsksBeforeLeavingAndStayKeepsTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown must consume Back and open a dialog whose positive button reads 去意已决. The
        // negative button closes the dialog and leaves the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("去意已决", ((Button) dialog.findViewById(R.id.dialog_pos)).getText().toString());
        dialog.findViewById(R.id.dialog_neg).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
