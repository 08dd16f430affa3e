/*
 * Returns a new fragment on every call for tab index 20 to 24, in the order FirstPager,
 * DiscoverFragment, OneTrialFragment, CartFragment, MyFragment.
 */
package com.tortavia.wysy99.fragment;

import android.support.v4.app.Fragment;

import com.tortavia.wysy99.view.FirstPager;

/** Makes the fragment of each bottom tab of MainActivity. */
public class FragmentFactory {

    public static Fragment createFragment(int index) {
        switch (index) {
            case 20:
                return new FirstPager();
            case 21:
                return new DiscoverFragment();
            case 22:
                return new OneTrialFragment();
            case 23:
                return new CartFragment();
            case 24:
                return new MyFragment();
            // Indexes are not zero-based: 0 here gives null.
            default:
                return null;
        }
    }
}
