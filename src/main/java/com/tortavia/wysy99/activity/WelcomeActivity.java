/*
 * Fetches the init data once at launch and stores five parts of it locally before moving on. The
 * request URL is the page domain, the init route and the signed parameters from BaseActivity. On
 * both the response path and the error path, openMain starts MainActivity and finishes this
 * screen, so the launcher does not stay in the back stack.
 */
package com.tortavia.wysy99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tortavia.wysy99.base.BaseActivity;
import com.tortavia.wysy99.common.Constants;
import com.tortavia.wysy99.common.Utils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Launcher: saves the home data from the site, then opens the main screen. */
public class WelcomeActivity extends BaseActivity {

    /**
     * Keys read from the response's "data" object, each saved under the same name.
     */
    private static final String[] PARTS = {"eye", "bargain", "tryout", "goodstype", "init"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = Constants.DOMAIN_PAGE + "/index.php?tp=front/init" + getParameter();
        OkHttpUtils.get(url).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject data = new JSONObject(s).getJSONObject("data");
                    // data.get throws JSONException for a missing key, which ends the loop: parts
                    // saved before it stay stored and later ones are skipped. Objects and arrays
                    // are stored as their JSON text.
                    for (String name : PARTS) {
                        Utils.saveValue(WelcomeActivity.this, name, data.get(name).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openMain();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
