/*
 * Supplies five tab pages, each built by FragmentFactory from a code derived from the page
 * position, with titles taken from a fixed array.
 */
package com.tortavia.wysy99.adaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortavia.wysy99.fragment.FragmentFactory;

/** The five main tabs as pages, with their titles. */
public class GoogleMusicAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"首页", "发现", "试用", "购物车", "我的"};

    public GoogleMusicAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 asks for code 20 and position 4 for code 24; getCount also comes from TITLES,
        // so each tab needs a title there.
        return FragmentFactory.createFragment(20 + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
