/*
 * Hosts one web page in a WebView under a title bar. A "title" extra, when present, fixes the
 * title; otherwise the WebChromeClient copies each page title it receives into txtTitle, so the
 * bar follows navigation. The hardware back key walks the WebView history first and closes the
 * screen only when there is no page to go back to.
 */
package com.tortavia.wysy99.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tortavia.wysy99.R;
import com.tortavia.wysy99.base.BaseActivity;

/** Shows the "url" extra in a WebView under the "title" (or the page's title) and the "right" text. */
public class WebActivity extends BaseActivity {

    private WebView webview;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        // Final so the anonymous WebChromeClient can read it; a null here is what lets page titles
        // through.
        final String title = getIntent().getStringExtra("title");
        String right = getIntent().getStringExtra("right");
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        if (title != null) {
            txtTitle.setText(title);
        }
        if (right != null) {
            TextView txtRight = (TextView) findViewById(R.id.txtRight);
            txtRight.setText(right);
            txtRight.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, link taps load inside this WebView instead of being handed to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    txtTitle.setText(pageTitle);
                }
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
