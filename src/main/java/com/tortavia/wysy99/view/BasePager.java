/*
 * Inflates its root once through BaseFragment and returns the same view on later onCreateView
 * calls. It detaches the view from any old parent first, because a View can have only one parent
 * and adding it again throws.
 */
package com.tortavia.wysy99.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortavia.wysy99.base.BaseFragment;

/** A tab page: a BaseFragment that keeps its inflated view across tab switches, and its place among the tabs. */
public abstract class BasePager extends BaseFragment {

    protected View rootView;
    private int position;

    public void init(Context context, int position) {
        mContext = context;
        this.position = position;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach resets position to 0, so init with another position only sticks if called
        // after attach.
        init(context, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
    }
}
