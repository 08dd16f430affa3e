/*
 * Shows the site's cart page in a WebView with JavaScript on and GBK as the default text encoding.
 * The page loads once per view creation, since lazyLoad and update do nothing.
 */
package com.tortavia.wysy99.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseFragment;
import com.tortavia.wysy99.common.Constants;

/** Cart tab: the site's cart page. */
public class CartFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_onetrial;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("GBK");
        // The text from BaseFragment's getParameter is appended as-is after the tp value.
        webview.loadUrl(Constants.DOMAIN_PAGE + "/index.php?tp=front/cart" + getParameter());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void update() {

    }
}
